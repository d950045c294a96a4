/*
 * Feeds a list from a DataTable rather than from the ArrayAdapter's own item list. getCount
 * reports the table's row count, and getView fills one row layout per position with a site name
 * and four numeric figures taken from that row's named columns. Numeric text goes through two
 * helpers that parse it to double and fall back to 0.0 instead of throwing, so bad data shows as
 * zero rather than crashing the list.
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

/**
 * 销售看板，站点查询Adapter
 */

public class SalesSiteAdapter extends ArrayAdapter {

    private DataTable mDataTable;
    private Context mContext;

    /**
     * resource is passed only to ArrayAdapter; getView always inflates its own layout instead.
     */
    public SalesSiteAdapter(@NonNull Context context, @LayoutRes int resource, DataTable dt) {

        super(context, resource);
        mContext = context;
        mDataTable = dt;

    }

    @Override
    public int getCount() {
        return mDataTable.getRows().getCount();
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View mView;
        if (convertView != null) {
            mView = convertView;
        } else {
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.sales_site_item, null);
        }

        // A new holder is bound on every call, so even a recycled convertView has its views looked
        // up again.
        ViewHolder holder = new ViewHolder(mView);
        DataRow dr = mDataTable.getRows().getAt(position);

        holder.siteName.setText(dr.getValue("SHORT_NAME").toString());
        // For example, a column value "1500" displays as "1500.0", and a value that does not parse
        // displays as "0.0".
        holder.cumulativePayment.setText(getDoubleString(dr.getValue("收款金额").toString()));
        // The raw double is shown, so sales 1000 and received 400 display as "-600.0".
        holder.accumulatedArrears.setText(String.valueOf(getArrears
                (dr.getValue("销售金额").toString(), dr.getValue("收款金额").toString())));
        holder.salesAmount.setText(getDoubleString(dr.getValue("销售金额").toString()));
        holder.salesVolume.setText(getDoubleString(dr.getValue("销售方量").toString()));

        return mView;
    }


    /**
     * Returns received minus sales. If either text fails to parse, the result is 0.0 and no exception
     * is thrown.
     */
    private double getArrears(String sales, String received) {
        double ret = 0.0;
        try {
            double d_sales = Double.parseDouble(sales);
            double d_received = Double.parseDouble(received);
            ret = d_received - d_sales;
        } catch (Exception ex) {
        }
        return ret;
    }

    /**
     * Normalises numeric text through double parsing, so "12" becomes "12.0". Null or non-numeric
     * text becomes "0.0" because every exception is swallowed.
     */
    private String getDoubleString(String stringValue) {
        double ret = 0.0;
        try {
            ret = Double.parseDouble(stringValue);
        } catch (Exception ex) {
        }
        return String.valueOf(ret);
    }

    static class ViewHolder {
        @BindView(R.id.site_name)
        TextView siteName;
        @BindView(R.id.sales_volume)
        TextView salesVolume;
        @BindView(R.id.sales_amount)
        TextView salesAmount;
        @BindView(R.id.cumulative_payment)
        TextView cumulativePayment;
        @BindView(R.id.accumulated_arrears)
        TextView accumulatedArrears;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
