/*
 * Builds an MPAndroidChart pie chart from the first table of the inherited data set and applies
 * styling read through the inherited configuration getters. setView creates the PieChart, fills it
 * through setChartData and getPieData, sets the description, then hands the chart to the base
 * class through the chart field and addChart. getPieData turns each row's "数值" and "标签" columns
 * into one slice with one colour each, and also styles the legend, hole and touch handling on
 * pieChart. Because of this, pieChart must exist before getPieData runs.
 */
package com.dorlara.framework.widget.chart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

import java.util.ArrayList;

/**
 * 饼状图表
 */
public class SealinePieChart extends BaseChart {

    /**
     * Created only in setView; it stays null until then, which is why reload checks it.
     */
    private PieChart pieChart;

    @Override
    public Chart getView(){
        return  pieChart;
    }

    @Override
    public void setView(){
        // The chart must be created first, because setChartData and getPieData configure pieChart
        // directly.
        pieChart = new PieChart(mContext);
        setChartData();

        Description descrip  = pieChart.getDescription();
        descrip.setText( getConfString("chartName", ""));
        descrip.setTextSize(getConfFloat("textSize", 12));
        // The base-class chart field is assigned before addChart is called.
        chart = pieChart;
        addChart();
    }

    //显示数据
    private void setChartData() {
        pieChart.setData(getPieData());
    }

    private PieData getPieData(){
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        final ArrayList<Integer> colors = new ArrayList<Integer>();

        // Only the first table is read, and a null table gives a pie with no slices.
        DataTable dataTable  = mDataSet.getTables().getAt(0);
        if (dataTable !=null) {
            // The colour index starts at 1, so the first row asks getColor for index 1, the second
            // for 2, and so on.
            int i = 1;
            for (DataRow dataRow : dataTable.getRows()) {
                // Float.parseFloat throws NumberFormatException when a "数值" cell is not numeric,
                // which aborts building the whole chart.
                final float value = Float.parseFloat( dataRow.getValue("数值").toString() );
                final String field = dataRow.getValue("标签").toString();
                entries.add(new PieEntry(value, field));

                // Adding one colour per entry keeps the colour list aligned with the slices by
                // position.
                colors.add(getColor(i++, Color.parseColor("#3e3e3e")));
            }
        }

        // An empty label is passed for the data set.
        final PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setValueLineColor(getConfColor("textColor", Color.parseColor("#3e3e3e")));
        dataSet.setValueTextColor(getConfColor("textColor", Color.parseColor("#3e3e3e")));
        pieChart.setEntryLabelColor(getConfColor("textColor", Color.parseColor("#3e3e3e")));  //设置label颜色

        dataSet.setSliceSpace(3f);      //每一项之间的偏移量
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);  //点击选中后的偏移量

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);

        data.setValueTextSize( getConfFloat("textSize", 12) );

        Legend legend = pieChart.getLegend();
        legend.setDrawInside(getConfBool("drawInsideLegend", false));
        legend.setYEntrySpace(0f);
        legend.setTextSize(getConfFloat("legendTextSize", 12));  //设置图例字体大小
        pieChart.getLegend().setEnabled(getConfBool("showLegend", true));     //是否显示图例

        pieChart.setHoleRadius(getConfFloat("holeRadius", 55));
        if (getConfBool("transparentCenter", true)){
            // An alpha of 0 makes the centre hole fully transparent, so holeColor is consulted
            // only when transparentCenter is false.
            pieChart.setHoleColor(Color.argb(0, 0, 0, 0));
        } else {
            pieChart.setHoleColor(getConfColor("holeColor", Color.parseColor("#3e3e3e")));
        }

        // The defaults of 0 for radius and alpha hide the translucent ring around the hole unless
        // they are configured.
        pieChart.setTransparentCircleRadius( getConfFloat("transparentCircleRadius", 0) );
        pieChart.setTransparentCircleAlpha( getConfInt("transparentCircleAlpha", 0) );

        pieChart.setUsePercentValues( getConfBool("percentValues", false)); //显示值的百分比，而不是数字
        pieChart.setTouchEnabled( getConfBool("touchEnabled", true) );

        return  data;
    }

    @Override
    public void reload( DataSet dataSet) {
        super.reload(dataSet);
        // reload can be called before setView, when no chart exists yet.
        if (  pieChart != null) {
            pieChart.invalidate();
        }
    }

}
