/*
 * Lists the task orders between the date bar's begin and end dates and opens TaskOrderEditActivity
 * for the tapped order. The first start and each date change call refresh, which asks the
 * presenter to query that range. fillList takes the '任务单' table from the reply and rebuilds the
 * list adapter. Columns from index 2 go to the row fields tv_field_0, tv_field_1 and so on, and
 * the ID column goes to a bill_id view that the click handler reads. The edit flag from the
 * launching intent is passed to the edit screen and also picks its title.
 */
package com.dorlara.construction.ui.order;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;
import com.dorlara.framework.data.dataset.DataColumn;
import com.dorlara.framework.data.dataset.DataColumnCollection;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.control.SealineDateBar;
import com.dorlara.framework.widget.control.SleEditFlag;
import com.dorlara.framework.widget.grid.ISealineAdapterListener;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import org.afunc.mvp.RequirePresenter;

@RequirePresenter(TaskOrderListPresenter.class)
public class TaskOrderListActivity extends SealineCustomTitleActivity<TaskOrderListPresenter>
        implements SealineDateBar.SelectDateListener {

    @BindView(R.id.dataSelectBar)
    SealineDateBar dataSelectBar;
    @BindView(R.id.listViewMain)
    ListView listViewMain;

    private String title;
    /**
     * Falls back to noneFlag when the intent carries no flag.
     */
    private SleEditFlag editFlag;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_task_order_list;
    }

    @Override
    protected void handIntent(@NonNull Intent intent) {
        super.handIntent(intent);
        title = intent.getStringExtra("title");
        editFlag = SleEditFlag.valueOf(intent.getIntExtra("EditFlag",SleEditFlag.noneFlag.value()));
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        showTitle(title,true,true);

        dataSelectBar.initDate(null,null,"日");
        // Each date picked on the bar comes back through selectDateAfter and reloads the list.
        dataSelectBar.setSelectDateListener(this);

        refresh();
    }

    @Override
    public void selectDateAfter() {
        refresh();
    }

    @Override
    protected void refresh(){
        super.refresh();
        getPresenter().queryTaskOrder(dataSelectBar.getBeginDate(),dataSelectBar.getEndDate());
    }

    /**
     * 填充列表
     */
    public void fillList(@Nullable DataSet dataSet) {
        // A null or empty set, or one without a '任务单' table, leaves the current list as it is.
        if (dataSet != null && dataSet.getTables().getCount() > 0) {
            DataTable dataTable = dataSet.getTables().get("任务单");
            if (dataTable != null) {
                fillListView(dataTable);
            }
        }
    }

    private void fillListView(DataTable dataTable) {
        SealineMatchUp matchUp = new SealineMatchUp();
        //第0列和第1列不显示
        matchUp.add("ID", R.id.bill_id);
        final int count = dataTable.getColumns().getCount();
        // Column i maps to the view named tv_field_(i-2). With five columns, indices 2, 3 and 4
        // fill tv_field_0 to tv_field_2. A name the layout lacks gives -1, and that column is
        // skipped.
        for (int i = 2; i < count; i++) {
            DataColumn dataColumn = dataTable.getColumns().getAt(i);
            String name = "tv_field_" + (i - 2);
            int id = getIdByName(name);
            if (-1 != id) {
                matchUp.add(dataColumn.getColumnName(), id);
            }
        }

        final SealineAdapter adapter = new SealineAdapter(this, dataTable, R.layout.task_list_item, matchUp);
        listViewMain.setAdapter(adapter);
        adapter.setAdapterListener(new ISealineAdapterListener() {
            // The listener works on the adapter's own table and its columns.
            DataTable dataTable = adapter.getDataSource();
            DataColumnCollection columns = dataTable.getColumns();

            @Override
            public void beforeFillItemData(int position, View convertView, ViewGroup parent, boolean bDropDownView) {
                // A reused row is cleared first, with bill_id set to '-1' and each field emptied,
                // so values from the earlier row do not remain where this row has none.
                if (convertView != null) {
                    TextView textView = (TextView) convertView.findViewById(R.id.bill_id);
                    textView.setText("-1");
                    int count = columns.getCount();
                    for (int i = 2; i < count; i++) {
                        String name = "tv_field_" + (i - 2);
                        int id = getIdByName(name);
                        if (-1 != id) {
                            TextView tvTmp = (TextView) convertView.findViewById(id);
                            tvTmp.setText("");
                        }
                    }
                }
            }

            @Override
            public void afterFillItemData(int position, View convertView, ViewGroup parent, boolean bDropDownView) {
                if (convertView != null) {
                    int count = columns.getCount();
                    // Starting at 3 adds the column name only from tv_field_1 on. A column '名称' at
                    // index 3 with value 'A' shows as '名称:A', while the index 2 column in
                    // tv_field_0 shows its bare value.
                    for (int i = 3; i < count; i++) {
                        DataColumn dataColumn = dataTable.getColumns().getAt(i);
                        String name = "tv_field_" + (i - 2);
                        int id = getIdByName(name);
                        if (-1 != id) {
                            TextView textView1 = (TextView) convertView.findViewById(id);
                            textView1.setText(dataColumn.getColumnName() + ":" + textView1.getText());
                        }
                    }
                }
            }
        });
        listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bill ID is read from the tapped row's bill_id view, not from the table.
                TextView tvBillId = (TextView) view.findViewById(R.id.bill_id);
                if (tvBillId != null) {
                    Intent intent = new Intent(TaskOrderListActivity.this,TaskOrderEditActivity.class);
                    intent.putExtra("EditFlag", editFlag.value());
                    String title;
                    // The title follows the flag. Modify, revert and none each get their own word,
                    // and any other flag, such as newFlag, gets '查看'.
                    switch (editFlag){
                        case modifyFlag:
                            title = "修改";
                            break;
                        case revertFlag:
                            title = "撤销";
                            break;
                        case noneFlag:
                            title = "查询";
                            break;
                        default:
                            title = "查看";
                            break;
                    }
                    intent.putExtra("title", title);
                    intent.putExtra("billID", tvBillId.getText());
                    startActivity(intent);
                }

            }
        });
    }
}
