/*
 * Shows one named chart for a date range chosen on a date bar: afterCreate seeds the bar from
 * intent extras and asks the presenter for data, the presenter later passes the result to
 * setDataSet, and every date change through selectDateAfter repeats the request.
 */
package com.dorlara.construction.ui.report;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dorlara.construction.R;
import com.dorlara.construction.base.SealineCustomTitleActivity;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.widget.chart.MPChart;
import com.dorlara.framework.widget.control.SealineDateBar;

import org.afunc.mvp.RequirePresenter;

@RequirePresenter(ChartTemplatePresenter.class)
public class ChartTemplateActivity extends SealineCustomTitleActivity<ChartTemplatePresenter> implements SealineDateBar.SelectDateListener {

    /**
     * Default span. handIntent overwrites it with the "queryCycle" extra, which is null when the
     * caller did not supply it.
     */
    private String m_strDateSpan = "日";
    private String m_strChartName = "";

    @BindView(R.id.dataSelectBar)
    SealineDateBar dataSelectBar;

    @BindView(R.id.layoutMain)
    LinearLayout layoutMain;

    MPChart.Builder builder;

    /**
     * 重写基类的资源ID
     */
    @Override
    protected int getContentResourceId() {
        return R.layout.activity_chart_template;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();

        // Reads the start extras straight from the intent but takes the span from the field, which
        // holds the "queryCycle" value once handIntent has run.
        dataSelectBar.initDate(getIntent().getStringExtra("dayStart"), getIntent().getStringExtra("monthStart"), m_strDateSpan);
        dataSelectBar.setSelectDateListener(this);
        refresh();

        // The builder wraps layoutMain, and setDataSet uses it, so it must exist before a result
        // is delivered.
        builder = new MPChart.Builder(layoutMain);

    }

    @Override
    protected void handIntent(@NonNull Intent intent) {
        super.handIntent(intent);
        m_strChartName = intent.getStringExtra("ReportName");

        m_strDateSpan = intent.getStringExtra("queryCycle");
    }

    @Override
    protected void refresh() {
        getPresenter().refreshData(m_strChartName, dataSelectBar.getBeginDate(),dataSelectBar.getEndDate());
    }


    public void setDataSet(DataSet dataSet){
        // Hands each new result to the same builder and calls create again, redrawing the chart
        // inside layoutMain.
        builder.setDataSet(dataSet).create();
    }


    @Override
    public void selectDateAfter() {
        refresh();
    }
}
