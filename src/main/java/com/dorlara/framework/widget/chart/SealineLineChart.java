/*
 * Builds an MPAndroidChart line chart with one line per table left in the DataSet. setView loads
 * the data, then applies axis limits and options read from the configuration, then lets
 * BaseChart.addChart attach and animate the chart. The left axis is pinned to the Y range from
 * getYExtremeValue, and X labels come from the shared label formatter.
 */
package com.dorlara.framework.widget.chart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dorlara.framework.data.dataset.DataTable;

import java.util.ArrayList;
import java.util.List;

public class SealineLineChart extends BaseChart {
    private LineChart lineChart;

    @Override
    public Chart getView() {
        return lineChart;
    }

    @Override
    public void setView() {
        lineChart = new LineChart(mContext);
        setChartData();
        setChartProperty();
        chart = lineChart;
        addChart();
    }

    private void setChartProperty() {
        // The left axis runs from the minimum to the maximum of all Y values and always includes
        // 0, so values 5 to 12 give an axis from 0 to 12.
        lineChart.getAxisLeft().setAxisMinimum(getYExtremeValue()[1]);
        lineChart.getAxisLeft().setAxisMaximum(getYExtremeValue()[0]);
        Description descrip = lineChart.getDescription();
        descrip.setText(getConfString("chartName", ""));
        descrip.setTextSize(getConfFloat("textSize", 12));
        lineChart.setDrawGridBackground(getConfBool("drawGridBackground", false));
        lineChart.setDrawBorders(false);
        // The default config stores "0" here, yet the result is still the passed def true, since
        // getConfBool falls back to def for anything but "1". showAxisRight defaults to "1", which
        // turns the right axis on.
        lineChart.getAxisLeft().setEnabled(getConfBool("showAxisLeft", true));
        lineChart.getAxisRight().setEnabled(getConfBool("showAxisRight", false));
        lineChart.getAxisRight().setDrawAxisLine(getConfBool("showAxisRight", false));
        lineChart.getAxisRight().setDrawGridLines(getConfBool("showAxisRight", false));
        lineChart.getXAxis().setDrawAxisLine(false);
        // The "drawGridBackground" key also controls the vertical grid lines.
        lineChart.getXAxis().setDrawGridLines(getConfBool("drawGridBackground", false));
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        lineChart.setTouchEnabled(getConfBool("touchEnabled", true));
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(getConfBool("pinchZoom", false));
        lineChart.getXAxis().setCenterAxisLabels(true);
        lineChart.getXAxis().setValueFormatter(new SealineXAxisValueFormatter());
    }

    private void setChartData() {
        lineChart.setData(getLineData());
    }

    /**
     * Every row needs "X值", "Y值" and "标签". The label is attached as each Entry's data, so a
     * value-selected listener can read it back. Each line takes colour row i for both its line and
     * its circles.
     */
    private LineData getLineData() {
        List<ILineDataSet> dataSets = new ArrayList<>();
        int tableCount = mDataSet.getTables().getCount();

        for (int i = 0; i < tableCount; i++) {
            ArrayList<Entry> values = new ArrayList<>();
            DataTable dataTable = mDataSet.getTables().getAt(i);
            int rowCount = dataTable.getRows().getCount();
            for (int j = 0; j < rowCount; j++) {
                float x = Float.parseFloat(dataTable.getRows().getAt(j).getValue("X值").toString());
                float y = Float.parseFloat(dataTable.getRows().getAt(j).getValue("Y值").toString());
                String label = dataTable.getRows().getAt(j).getValue("标签").toString();
                values.add(new Entry(x, y, label));
            }
            // The series name is the part of the table name after the first "$", so every table
            // name must contain "$".
            LineDataSet d = new LineDataSet(values, dataTable.getTableName().split("[$]")[1]);
            d.setLineWidth(2.5f);
            d.setCircleRadius(4f);
            int color = getColor(i, Color.parseColor("#e3e3e3"));
            d.setColor(color);
            d.setCircleColor(color);
            dataSets.add(d);
        }
        return new LineData(dataSets);
    }

}
