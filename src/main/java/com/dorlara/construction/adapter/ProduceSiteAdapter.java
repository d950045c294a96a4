/*
 * Lists one site per DataTable row, showing the site's short name, day, month and year amounts,
 * and the month's completion percentage. getView reuses convertView when present, binds a
 * ViewHolder to it, and passes each amount through getDoubleString so it displays as a double.
 * getDegreeofCompletion divides the month's completed amount by the month's plan and formats the
 * result as a percentage with one decimal. Both helpers treat text that does not parse as 0.
 */
package com.dorlara.construction.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.construction.R;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ProduceSiteAdapter extends ArrayAdapter {


    private Context mContext;
    private DataTable mDataTable;

    /**
     * ArrayAdapter receives no items; the rows come from mDataTable through the overridden
     * getCount and getView.
     */
    public ProduceSiteAdapter(@NonNull Context context, @LayoutRes int resource, DataTable dt) {
        super(context, resource);
        mContext = context;
        mDataTable = dt;
    }

    @Override
    public int getCount() {
        return mDataTable.getRows().getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View mView;
        if (convertView!=null){
            mView = convertView;
        }else {
            // Inflated with no parent, so the layout's root layout parameters are not applied from
            // the list.
            mView = LayoutInflater.from(mContext).inflate(R.layout.produce_site_item,null);
        }
        ViewHolder holder = new ViewHolder(mView);
        DataRow dr = mDataTable.getRows().getAt(position);
        holder.siteName.setText(dr.getValue("SHORT_NAME").toString());
        holder.todayTotalPlanAmount.setText(getDoubleString(dr.getValue("本日计划").toString()));
        holder.todayCompleteAmount.setText(getDoubleString(dr.getValue("本日累计").toString()));
        holder.monthCompleteAmount.setText(getDoubleString(dr.getValue("本月累计").toString()));
        holder.monthTotalPlanAmount.setText(getDoubleString(dr.getValue("本月计划").toString()));
        // The percentage is built from the same two columns shown above it, month completed and
        // month planned.
        holder.monthCompletedPercent.setText(String.valueOf(getDegreeofCompletion(dr.getValue("本月累计").toString(),dr.getValue("本月计划").toString())));
        holder.yearCompleteAmount.setText(getDoubleString(dr.getValue("本年累计").toString()));
        return mView;
    }

    /**
     * For example, complete "45" and plan "60" give 0.75, then 75.0, shown as "75.0%"; complete
     * "1" and plan "3" give 33.333…, cut down to "33.3%".
     */
    private String getDegreeofCompletion(String complete,String plan){
        // ret stays 0 when either value fails to parse, so the result is then "0.0%".
        double ret = 0;
        try {
            double d_complete = Double.parseDouble(complete);
            double d_plan = Double.parseDouble(plan);
            // Dividing by a zero plan would give Infinity or NaN, which the truncation below
            // cannot take.
            if (d_plan == 0){
                ret = 0;
            }else {
                // A completed amount above the plan gives a value over 1, for example 90 of 60
                // shows as "150.0%".
                ret = d_complete/d_plan;
            }
        }catch (Exception e){
            // unparsable values count as 0
        }
        // percentage with one decimal place
        return BigDecimal.valueOf(ret*100).setScale(1, RoundingMode.DOWN).toPlainString()+"%";
    }

    /**
     * Normalises an amount to Double's text form, for example "12" becomes "12.0" and "abc"
     * becomes "0.0".
     */
    private String getDoubleString(String stringValue){
        double ret = 0;
        try {
            ret = Double.parseDouble(stringValue);
        }catch (Exception e){
            // unparsable values count as 0
        }
        return String.valueOf(ret);
    }

    /**
     * Its seven fields are filled by ProduceSiteAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs.
     */
    static class ViewHolder {
        @BindView(R.id.site_name)
        TextView siteName;
        @BindView(R.id.today_total_plan_amount)
        TextView todayTotalPlanAmount;
        @BindView(R.id.today_complete_amount)
        TextView todayCompleteAmount;
        @BindView(R.id.month_total_plan_amount)
        TextView monthTotalPlanAmount;
        @BindView(R.id.month_complete_amount)
        TextView monthCompleteAmount;
        @BindView(R.id.month_completed_percent)
        TextView monthCompletedPercent;
        @BindView(R.id.year_complete_amount)
        TextView yearCompleteAmount;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
