/*
 * Shows each row of a DataTable as one approval item, putting four named columns of the row into
 * the four TextViews of the approve_list_item layout. The row count and every row's values come
 * from mDataTable, read fresh on each getCount and getView call. getView binds a ViewHolder to the
 * recycled or new row view and fills it through getString, which turns missing values into empty
 * text.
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
import com.dorlara.framework.data.dataset.DataTable;

public class ApproveListAdapter extends ArrayAdapter {


    private Context mContext;
    private DataTable mDataTable;

    public ApproveListAdapter(Context context, @LayoutRes int resource, DataTable dt) {
        // ArrayAdapter is given no items of its own; rows come from mDataTable through the
        // overridden getCount and getView.
        super(context, resource);
        mDataTable = dt;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The count is read from the table at each call, so rows added to or removed from
        // mDataTable show once the list redraws.
        return mDataTable.getRows().getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView;
        if (convertView == null) {
            mView = mInflater.inflate(R.layout.approve_list_item,parent,false);
        }else {
            mView = convertView;
        }
        // A new holder is bound on every call, recycled view or not, so the id lookups run each
        // time.
        holder = new ViewHolder(mView);
        // Each value goes through getString because a null column value has no toString to call.
        holder.approveItemTitle.setText(getString(mDataTable.getRows().getAt(position).getValue("单据编号")));
        holder.approveType.setText(getString(mDataTable.getRows().getAt(position).getValue("业务类型")));
        holder.approveNode.setText(getString(mDataTable.getRows().getAt(position).getValue("流程节点")));
        holder.approveUser.setText(getString(mDataTable.getRows().getAt(position).getValue("制单人")));
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return mView;
    }

    /**
     * Returns "" for null and otherwise the value's toString, for example an Integer 42 becomes
     * "42".
     */
    public String getString(Object o){
        return o == null?"":o.toString();
    }

    /**
     * Its fields are filled by ApproveListAdapter$ViewHolder_ViewBinding when ButterKnife.bind
     * runs.
     */
    static class ViewHolder {
        @BindView(R.id.approve_item_title)
        TextView approveItemTitle;
        @BindView(R.id.approve_user)
        TextView approveUser;
        @BindView(R.id.approve_type)
        TextView approveType;
        @BindView(R.id.approve_node)
        TextView approveNode;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
