/*
 * Lists orders for a date range and opens one for editing. The edit mode from the intent decides
 * which presenter query refresh sends, and the date bar calls refresh again after each pick. The
 * reply comes back through OrderListPresenter into fillListView, which binds the first table to
 * the rows. Tapping a row opens OrderEditActivity with the same mode and title plus that row's
 * bill ID. The add button opens the edit screen in new mode.
 */
package com.dorlara.construction.ui.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineActivity;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.widget.control.SealineDateBar;
import com.dorlara.framework.widget.control.SleEditFlag;
import com.dorlara.framework.widget.grid.ISealineAdapterListener;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import org.afunc.mvp.RequirePresenter;

@RequirePresenter(OrderListPresenter.class)
public class OrderListActivity extends SealineActivity<OrderListPresenter> implements SealineDateBar.SelectDateListener {

    private String title;
    private SleEditFlag editFlag = SleEditFlag.noneFlag;
    @BindView(R.id.dataSelectBar)
    SealineDateBar dataSelectBar;
    @BindView(R.id.listViewMain)
    ListView listViewMain;
    @BindView(R.id.btnAddTask)
    Button btnAddTask;
    @Override
    protected int getContentResourceId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void handIntent(@NonNull Intent intent) {
        super.handIntent(intent);
        title = intent.getStringExtra("title");
        // A missing "EditFlag" gives noneFlag.
        editFlag = SleEditFlag.valueOf(intent.getIntExtra("EditFlag", SleEditFlag.noneFlag.value()));
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void afterCreate() {
        super.afterCreate();
        showTitle(title, true, true);
        dataSelectBar.initDate(null, null, "日");
        dataSelectBar.setSelectDateListener(this);
        // The first load runs after the date bar has been initialised and its listener set, so the
        // first query uses the bar's initial range.
        refresh();
    }

    /**
     * A null reply, or one with no tables, changes nothing, so the previous rows stay on screen.
     * ds is final because the listeners below read it again for every row and every click.
     */
    protected void fillListView(final DataSet ds){
        if (ds != null && ds.getTables().getCount() > 0) {
            // Each pair maps a column name of the first table to a view ID in task_list_item.
            SealineMatchUp matchUp = new SealineMatchUp();
            matchUp.add("任务单名称", R.id.textViewTitle);
            matchUp.add("标号", R.id.textViewMain);
            matchUp.add("工程名称", R.id.textViewField2);
            matchUp.add("计划方量", R.id.textViewField3);
            matchUp.add("完成方量", R.id.textViewField4);
            matchUp.add("车数", R.id.textViewField5);
            matchUp.add("最后发车时间", R.id.textViewField6);

            SealineAdapter adapter = new SealineAdapter(this, ds.getTables().getAt(0), R.layout.task_list_item, matchUp);
            // Each row's 状态 becomes the label and colour of its state view.
            adapter.setAdapterListener(new ISealineAdapterListener() {
                @Override
                public void beforeFillItemData(int position, View convertView, ViewGroup parent, boolean bDropDownView) {
                }

                @Override
                public void afterFillItemData(int position, View convertView, ViewGroup parent, boolean bDropDownView) {
                    // The state is read from the same table the adapter shows, at the row's
                    // position, and is cast to Integer before being passed to setState.
                    setState((TextView) convertView.findViewById(R.id.textViewState),
                            (Integer) ds.getTables().getAt(0).getValue(position, "状态"));
                }
            });
            listViewMain.setAdapter(adapter);
            listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(OrderListActivity.this, OrderEditActivity.class);
                    intent.putExtra("EditFlag", editFlag.value());
                    intent.putExtra("title", title);
                    // Column 0 of the tapped row is sent as the bill ID. OrderEditActivity uses it
                    // to load the bill and then passes it along when saving.
                    intent.putExtra("单据ID", ds.getTables().getAt(0).getValue(position, 0).toString());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Only states 0, 1 and 3 have a case. Any other value leaves the view with the text and colour
     * it already had.
     */
    private void setState(TextView textViewState, int nState) {
        switch (nState) {
            case 0: //未审核
                textViewState.setText("未审核");
                textViewState.setBackgroundColor(Color.parseColor("#da3f3b"));
                break;

            case 1: //已审核
                textViewState.setText("已审核");
                textViewState.setBackgroundColor(Color.parseColor("#2dc05a"));
                break;

            case 3: //已审批
                textViewState.setText("已审批");
                textViewState.setBackgroundColor(Color.parseColor("#89b219"));
                break;
        }
    }

    @Override
    protected void refresh() {
        // Each mode sends a different query with the bar's current range. newFlag matches none of
        // these branches, so in that mode nothing loads.
        if (editFlag == SleEditFlag.modifyFlag) {
            getPresenter().loadModifiableData(dataSelectBar.getBeginDate(), dataSelectBar.getEndDate());
        }
        else if (editFlag == SleEditFlag.revertFlag) {
            getPresenter().loadRetractableData(dataSelectBar.getBeginDate(), dataSelectBar.getEndDate());
        }
        else if (editFlag == SleEditFlag.noneFlag) {
            getPresenter().loadData(dataSelectBar.getBeginDate(), dataSelectBar.getEndDate());
        }
    }

    @Optional
    @OnClick(R.id.btnAddTask)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddTask:
                addNew();
                break;
        }
    }

    private void addNew() {
        // No bill ID is sent, so the edit screen loads no bill and saves with a null ID.
        Intent intent = new Intent(this, OrderEditActivity.class);
        intent.putExtra("EditFlag", SleEditFlag.newFlag.value());
        intent.putExtra("title", "下单");
        startActivity(intent);
    }

    @Override
    public void selectDateAfter() {
        refresh();
    }
}
