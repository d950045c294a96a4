/*
 * Picks and builds a chart for a DataSet. Builder fills an MPChart, and the parent view should be
 * set before the DataSet. That order matters because setDataSet calls initConf, which initialises
 * the library's Utils with the view's context and derives the ChartType from the DataSet name.
 * Builder.create runs initChart, which creates the matching BaseChart subclass, passes it the view
 * and the data, and calls setView to build and attach the chart. The listener setter and getChart
 * work only after create, since chart is assigned there.
 */
package com.dorlara.framework.widget.chart;

import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.util.SealineException;

public class MPChart {
    private ChartType chartType;
    private LinearLayout view;
    private MPChartBuilder chart;
    private DataSet dataSet;

    /**
     * chart is null until initChart has run, so calling this before create() throws a
     * NullPointerException.
     */
    private void setListener(OnChartValueSelectedListener listener) {
        chart.setOnChartValueSelectedListener(listener);
    }

    private void initConf() {
        if (view != null) {
            Utils.init(view.getContext());
        }
        if (dataSet != null) {
            // Only the text before the first "$" chooses the type, so a name "折线图$x" gives
            // LINECHART.
            setChartType(dataSet.getName().split("[$]"));
        }
    }

    private void setChartType(String[] split) {
        // Any unmatched name leaves UNKNOWN, which initChart rejects.
        chartType = ChartType.UNKNOWN;
        switch (split[0]) {
            case "饼状图":
                chartType = ChartType.PIECHART;
                break;
            case "折线图":
                chartType = ChartType.LINECHART;
                break;
            case "柱状图":
                chartType = ChartType.BARCHART;
                break;
            default:
                chartType = ChartType.UNKNOWN;
                break;
        }
    }

    private void create() {
        initChart();
    }

    private void initChart() {
        // When create runs again, the old chart view is first cleared from the layout.
        if (chart != null) {
            view.removeAllViewsInLayout();
        }
        if (dataSet == null) {
            throw new SealineException("无数据源");
        }
        if (chartType == ChartType.UNKNOWN) {
            throw new SealineException("未知类型的图表");
        }
        if (view == null) {
            throw new SealineException("无父视图");
        }
        switch (chartType) {
            case LINECHART:
                chart = new SealineLineChart();
                break;
            case BARCHART:
                chart = new SealineBarChart();
                break;
            case PIECHART:
                chart = new SealinePieChart();
                break;
            default:
                break;
        }
        // init must come before setView, because it extracts the config and colour tables that
        // setView reads.
        chart.init(view, dataSet);
        chart.setView();
    }

    public static class Builder {
        private MPChart mpChart;

        public Builder() {
        }

        public Builder(LinearLayout view) {
            mpChart = new MPChart();
            mpChart.view = view;
        }

        public Builder(LinearLayout view, DataSet dataSet) {
            mpChart = new MPChart();
            mpChart.view = view;
            setDataSet(dataSet);
        }

        public MPChart getMpChart() {
            return mpChart;
        }

        public Builder setParentView(LinearLayout view) {
            mpChart.view = view;
            return this;
        }

        public Builder setDataSet(DataSet dataSet) {
            mpChart.dataSet = dataSet;
            mpChart.initConf();
            return this;
        }

        public Builder setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
            mpChart.setListener(listener);
            return this;
        }

        public Chart getChart() {
            return mpChart.chart.getView();
        }

        public ChartType getChartType() {
            return mpChart.chartType;
        }

        /**
         * Returns quietly when there is no data or no table, so initChart does not throw in that
         * case. A DataSet that holds only the special tables still passes this check.
         */
        public void create() {
            if (mpChart.dataSet == null || mpChart.dataSet.getTables().getCount() <= 0) {
                return;
            }
            mpChart.create();
        }
    }

    public enum ChartType {
        PIECHART, LINECHART, BARCHART, UNKNOWN
    }

    /**
     * The contract each chart type implements: init first, then setView, after which getView
     * returns the built chart.
     */
    public interface MPChartBuilder {
        void init(LinearLayout parentView, DataSet dataSet);

        void setView();

        void setOnChartValueSelectedListener(OnChartValueSelectedListener listener);

        void reload(DataSet dataSet);

        Chart getView();

    }
}
