/*
 * Shows a named report as a list, one row per record of the result table whose name is the report
 * name. handIntent stores the intent extras, and afterCreate seeds the date bar from them, sets
 * the title and requests data; ReportPresenter answers through fillListView. fillMatchUp binds
 * each row's fields, and the adapter callback then labels them with column names and hides unused
 * field lines. Any date change on the bar calls refresh again.
 */
package com.dorlara.construction.ui.report;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;
import com.dorlara.framework.data.dataset.DataColumnCollection;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.control.SealineDateBar;
import com.dorlara.framework.widget.grid.ISealineAdapterListener;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import org.afunc.mvp.RequirePresenter;

import java.lang.reflect.Field;

@RequirePresenter(ReportPresenter.class)
public class ReportActivity extends SealineCustomTitleActivity<ReportPresenter> implements SealineDateBar.SelectDateListener {

    private String reportName;
    private String siteId;

    private String dayStart;
    private String monthStart;
    /**
     * 查询周期
     */
    private String queryCycle;

    @BindView(R.id.listViewMain)
    ListView listViewMain;

    @BindView(R.id.dataSelectBar)
    SealineDateBar dataSelectBar;

    @Override
    protected int getContentResourceId() {
        return R.layout.report_activity;
    }

    @Override
    protected void handIntent(@NonNull Intent intent) {
        super.handIntent(intent);
        reportName = intent.getStringExtra("ReportName");
        siteId = intent.getStringExtra("siteId");
        dayStart = intent.getStringExtra("dayStart");
        monthStart = intent.getStringExtra("monthStart");
        queryCycle = intent.getStringExtra("queryCycle");
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        dataSelectBar.initDate(dayStart, monthStart, queryCycle);
        dataSelectBar.setSelectDateListener(this);
        refresh();
        showTitle(reportName, true, true);
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Sends the report name, site id and the bar's current range; the reply reaches
        // fillListView through ReportPresenter.onMessageEvent.
        getPresenter().refresh(reportName, siteId, dataSelectBar.getBeginDate(), dataSelectBar.getEndDate());
    }


    public void fillListView(DataSet ds) {
        SealineMatchUp matchUp = new SealineMatchUp();

        // The result set must contain a table named exactly like reportName, because the columns
        // and the adapter both come from it.
        final DataTable dataTable = ds.getTables().get(reportName);
        DataColumnCollection columns = dataTable.getColumns();

        fillMatchUp(matchUp, columns);

        SealineAdapter adapter = new SealineAdapter(this, dataTable, R.layout.report_list_item, matchUp);
        adapter.setAdapterListener(new ISealineAdapterListener() {
            @Override
            public void beforeFillItemData(int nPosition, View view, ViewGroup viewGroup, boolean bDropDownView) {

            }

            @Override
            public void afterFillItemData(int nPosition, View view, ViewGroup viewGroup, boolean bDropDownView) {
                if(null != dataTable) {
                    int nCount = dataTable.getColumns().getCount();

                    DataColumnCollection columns = dataTable.getColumns();

                    // Pairs textViewField i with column i+1, matching fillMatchUp. textViewField0
                    // (column 1) gets no label, and labelling stops after textViewField7, the last
                    // one fillMatchUp binds.
                    for (int i = 1; i < columns.getCount() - 1; i++) {
                        if (i > 7) {
                            return;
                        }

                        int nId = getIdByName("textViewField" + i);
                        if (nId != -1) {
                            TextView textView = (TextView) view.findViewById(nId);

                            String strControlName = columns.getAt(i + 1).getColumnName();
                            // A column name containing "$" hides its field instead of labelling
                            // it.
                            if (strControlName.toLowerCase().contains("$")) {
                                textView.setVisibility(View.GONE);
                            } else {
                                // Prefixes the column name to whatever text the view holds when
                                // this callback runs, so a column named Qty and the text 5 give
                                // Qty：5.
                                textView.setText(strControlName + "：" + textView.getText());
                            }
                        }
                    }

                    // Both branches give the column count halved and rounded down: 7 columns give
                    // 3 and 6 columns give 3, so three field lines are shown.
                    if ((nCount - 1) % 2 == 0) {
                        nCount = (nCount - 1) / 2;
                    } else {
                        nCount = nCount / 2;
                    }
                    setViewVisibility(nCount, view);
                }
            }
        });
        listViewMain.setAdapter(adapter);
    }

    private void fillMatchUp(SealineMatchUp matchUp, DataColumnCollection columns) {
        if(columns.getCount() < 2){
            matchUp = null;
        }

        // Column 0 is never bound, and column i goes to textViewField(i-1), so with 12 columns
        // only columns 1 to 8 fill textViewField0 to textViewField7.
        for (int i = 1; i < columns.getCount(); i++) {
            // only the first eight data columns are bound
            if (i > 8)
                break;
            int nViewID = getIdByName("textViewField" + (i - 1));
            matchUp.add(columns.getAt(i).getColumnName(), nViewID);
        }
    }

    private void setViewVisibility(int nCount, View view) {
        // Shows layoutFieldLine1 up to layoutFieldLine{nCount} and hides the rest of the four; an
        // nCount of 0 hides all four, and 4 or more shows all of them.
        for (int i = 1; i < 5; i++) {
            if (i <= nCount) {
                view.findViewById(getIdByName("layoutFieldLine" + i)).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(getIdByName("layoutFieldLine" + i)).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getIdByName(String name) {
        // Resolves an id name by reflection on the static fields of
        // com.dorlara.construction.mobile.R.id and returns -1 when the field is missing or reading
        // it throws.
        int nResult = -1;
        try {
            Field field = com.dorlara.construction.mobile.R.id.class.getField(name);
            nResult = field.getInt(null);

        } catch (Exception e) {
        }

        return nResult;

    }

    @Override
    public void selectDateAfter() {
        refresh();
    }
}
