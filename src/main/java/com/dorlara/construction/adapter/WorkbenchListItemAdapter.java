/*
 * Shows the rows of a DataTable in a list. getCount returns the table's row count, and getView
 * puts three named column values of each row into a three-text row layout. Values are shown as
 * their plain toString text, with no numeric conversion.
 */
package com.dorlara.construction.adapter;

import android.content.Context;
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
 * 小智看板ListView的Adapter
 */

public class WorkbenchListItemAdapter extends ArrayAdapter {

    private Context mContext;
    private DataTable mDataTable;

    public WorkbenchListItemAdapter(@NonNull Context context,
                                    DataTable dataTable) {
        // Resource id 0 is passed to ArrayAdapter because getView inflates its own layout and
        // never uses the superclass item list.
        super(context, 0);
        mContext = context;
        mDataTable = dataTable;
    }


    @Override
    public int getCount() {
        return mDataTable.getRows().getCount();
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View mView;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the row.
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.workbench_report_list_item, null);
        } else {
            mView = convertView;
        }

        DataRow dr = mDataTable.getRows().getAt(position);

        // The holder is rebuilt on every call, which re-runs the view lookups even for a recycled
        // convertView.
        ViewHolder holder = new ViewHolder(mView);

        holder.workbenchItemTitle.setText(dr.getValue("站点").toString());
        holder.workbenchValue1.setText(dr.getValue("计划").toString());
        holder.workbenchValue2.setText(dr.getValue("签收").toString());

        return mView;
    }

    static class ViewHolder{

        @BindView(R.id.workbench_item_title)
        TextView workbenchItemTitle;
        @BindView(R.id.workbench_value1)
        TextView workbenchValue1;
        @BindView(R.id.workbench_value2)
        TextView workbenchValue2;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
