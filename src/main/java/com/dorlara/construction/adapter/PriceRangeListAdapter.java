/*
 * Turns a price table into a list with date headers. The constructor copies the source rows into a
 * new table, placing an extra row that holds only the effective-date value before the first row
 * and before each row whose date differs from the row above it. getView then draws rows whose name
 * column reads as empty text with the date layout and all other rows with a name and unit-price
 * layout. Because headers are part of the stored table, getCount and positions include them.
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

import com.dorlara.construction.R;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataTable;

public class PriceRangeListAdapter extends ArrayAdapter {

    private Context mContext;
    private DataTable mDataTable;

    public PriceRangeListAdapter(@NonNull Context context, DataTable dataTable) {
        // The resource id is 0 because getView inflates its own two layouts rather than using
        // ArrayAdapter's.
        super(context, 0);
        mContext = context;
        // mDataTable keeps the expanded table, so position 0 is a date header when the source has
        // any rows.
        mDataTable = getDataTable(dataTable);
    }

    /**
     * Walks the source rows in order. Each header takes its date from the row it stands before.
     */
    private DataTable getDataTable(DataTable dataTable) {
        DataTable retDataTable = new DataTable();
        for (int i = 0; i < dataTable.getRows().getCount(); i++) {
            DataRow targetRow = dataTable.getRows().getAt(i);
            // For example, dates A, A, B give header A, row 1, row 2, header B, row 3, five rows
            // in all; rows are not sorted here, so an equal date that is not adjacent gets its own
            // header.
            DataRow prevRow = i > 0 ? dataTable.getRows().getAt(i-1) : null;

            // insert a date header row before the first row and wherever the date changes
            if (prevRow == null ||
                    !targetRow.getValue("生效时间").toString().equals(("" + prevRow.getValue("生效时间")) )) {
                // The header row is created through the source table but added only to
                // retDataTable, ahead of targetRow.
                DataRow newRow = dataTable.newRow();
                newRow.setValue("生效时间", targetRow.getValue("生效时间"));
                retDataTable.getRows().add(newRow);
                retDataTable.getRows().add(targetRow);
            } else {
                retDataTable.getRows().add(targetRow);
            }
        }

        return retDataTable;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;

        DataRow targetDataRow = mDataTable.getRows().getAt(position);

        if (targetDataRow.getValue("名称").toString().equals("")) {
            // convertView is not reused because a recycled view may come from the other layout; a
            // new view is inflated on every call.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_price_tag, null);
            TextView textView = view.findViewById(R.id.list_item_date);
            textView.setText(targetDataRow.getValue("生效时间").toString());
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_price, null);
            TextView list_item_name = view.findViewById(R.id.list_item_name);
            TextView list_item_value = view.findViewById(R.id.list_item_value);
            list_item_name.setText(targetDataRow.getValue("名称").toString());
            list_item_value.setText(targetDataRow.getValue("单价").toString());
        }

        return view;
    }

    @Override
    public int getCount() {
        // Counts the expanded table, headers included.
        return mDataTable.getRows().getCount();
    }
}
