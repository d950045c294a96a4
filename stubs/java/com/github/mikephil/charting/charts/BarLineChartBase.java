/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served by Maven
 * Central (published only outside it). Written from the calls the app makes, not from the
 * library's source: it keeps the data and settings it is given and does no real rendering.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Base of the charts with x and y axes (line, bar).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom = false;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }
}
