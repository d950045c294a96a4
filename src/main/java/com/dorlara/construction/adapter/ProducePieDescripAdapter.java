/*
 * Lists one row per DataTable row for a pie chart description: a colour swatch whose colour is
 * taken from colors at the same position, then the row's type and count columns as text. getView
 * reuses convertView when given one and binds a ViewHolder to it on each call.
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

import java.util.ArrayList;

public class ProducePieDescripAdapter extends ArrayAdapter {


    private Context mContext;
    private DataTable mDataTable;
    private ArrayList<Integer> colors;

    /**
     * colors must hold at least one entry per table row, since getView indexes it by the list
     * position.
     */
    public ProducePieDescripAdapter(@NonNull Context context,ArrayList<Integer> colors, @LayoutRes int resource, DataTable dt) {
        super(context, resource);
        mContext = context;
        mDataTable = dt;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        // Rows come from mDataTable, not from ArrayAdapter's own list, which stays empty.
        return mDataTable.getRows().getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;
        if (convertView!=null){
            view = convertView;
        }else {
            // Inflated with no parent, so the layout's root layout parameters are not applied from
            // the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.produce_pie_item,null);
        }
        ViewHolder holder = new ViewHolder(view);
        DataRow dr = mDataTable.getRows().getAt(position);
        // Position 2 uses colors.get(2); fewer colours than rows makes colors.get throw.
        holder.itemColor.setBackgroundColor(colors.get(position));
        holder.salesPieKey.setText(dr.getValue("类型").toString());
        holder.salesPieValue.setText(dr.getValue("数目").toString());
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.item_color)
        View itemColor;
        @BindView(R.id.sales_pie_key)
        TextView salesPieKey;
        @BindView(R.id.sales_pie_value)
        TextView salesPieValue;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
