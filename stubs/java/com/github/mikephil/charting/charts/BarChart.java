/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served by Maven
 * Central (published only outside it). Written from the calls the app makes, not from the
 * library's source: it keeps the data and settings it is given and does no real rendering.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    protected boolean mHighlightFullBarEnabled = false;
    protected boolean mDrawBarShadow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarData getBarData() {
        return mData;
    }

    /**
     * Places the bars of all data sets side by side in groups starting at fromX (see
     * BarData.groupBars).
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }
}
