/*
 * Builds an MPAndroidChart bar chart with one bar series per table left in the DataSet. setView
 * creates the chart and loads the data before setting properties, because the grouping step reads
 * the loaded BarData. It then hands the chart to BaseChart.addChart. Two or more series are drawn
 * as side-by-side groups starting at the smallest X value.
 */
package com.dorlara.framework.widget.chart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.dorlara.framework.data.dataset.DataTable;

import java.util.ArrayList;
import java.util.List;

public class SealineBarChart extends BaseChart {
    private BarChart barChart;

    @Override
    public Chart getView() {
        return barChart;
    }

    @Override
    public void setView() {
        barChart = new BarChart(mContext);
        setChartData();
        // Must follow setChartData, because setChartProperty reads the chart's BarData to size and
        // group the bars.
        setChartProperty();
        chart = barChart;
        addChart();
    }

    private void setChartProperty() {
        // The group start is the smallest X value, which is never above 0 because getXExtremeValue
        // starts its minimum at 0.
        final float startNum = getXExtremeValue()[1];
        final float groupSpace = 0.04f;
        float barSpace = getConfFloat("barSpace", 0.02f);

        final Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(getConfBool("drawInsideLegend", true));
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(12f);

        Description descrip = barChart.getDescription();
        descrip.setText(getConfString("chartName", ""));
        descrip.setTextSize(getConfFloat("textSize", 12));

        final XAxis xAxis = barChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new SealineXAxisValueFormatter());


        final YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);
        barChart.getAxisRight().setEnabled(false);
        barChart.setTouchEnabled(getConfBool("touchEnabled", false));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        BarData barData = barChart.getBarData();
        barData.setHighlightEnabled(false);
        // The entry count of the largest series, which sets how many groups the X axis must fit.
        int groupCount = barData.getMaxEntryCountSet().getEntryCount();
        if (barChart.getBarData().getDataSetCount() >= 2) {
            // With 2 series, barWidth is (1 - 0.04) / 2 - 0.02 = 0.46. The group width is then 2 ×
            // (0.46 + 0.02) + 0.04 = 1.0, so 5 groups from startNum 0 span X 0 to 5. The group
            // width stays 1.0 for any series count or barSpace.
            float barWidth = (1f - groupSpace) / barData.getDataSetCount() - barSpace;
            barData.setBarWidth(barWidth);
            xAxis.setAxisMinimum(startNum);
            xAxis.setAxisMaximum(barData.getGroupWidth(groupSpace, barSpace) * groupCount + startNum);
            barChart.groupBars(startNum, groupSpace, barSpace);
            // Centred labels sit under the middle of each group once groupBars has moved the bars.
            xAxis.setCenterAxisLabels(true);
        } else {
            xAxis.setCenterAxisLabels(false);
        }
        barChart.setHighlightFullBarEnabled(false);
        barChart.setDrawBarShadow(false);
    }

    private void setChartData() {
        barChart.setData(getBarData());
    }

    /**
     * Row j becomes a BarEntry at ("X值", "Y值"). Series i is coloured from colour row i and falls
     * back to light grey.
     */
    private BarData getBarData() {
        List<IBarDataSet> dataSets = new ArrayList<>();

        int tableCount = mDataSet.getTables().getCount();

        for (int i = 0; i < tableCount; i++) {
            List<BarEntry> yVals = new ArrayList<>();
            DataTable dataTable = mDataSet.getTables().getAt(i);
            int rowCount = dataTable.getRows().getCount();
            for (int j = 0; j < rowCount; j++) {
                float x = Float.parseFloat(dataTable.getRows().getAt(j).getValue("X值").toString());
                float y = Float.parseFloat(dataTable.getRows().getAt(j).getValue("Y值").toString());
                yVals.add(new BarEntry(x, y));
            }
            // The series name is the part of the table name after the first "$", so every table
            // name must contain "$".
            BarDataSet dataSet = new BarDataSet(yVals, dataTable.getTableName().split("[$]")[1]);
            int color = getColor(i, Color.parseColor("#e3e3e3"));
            dataSet.setColor(color);
            dataSets.add(dataSet);
        }

        return new BarData(dataSets);
    }

}
