/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served by Maven
 * Central (published only outside it). Written from the calls the app makes, not from the
 * library's source: it keeps the data and settings it is given and does no real rendering.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Settings shared by the x and y axes.
 */
public abstract class AxisBase extends ComponentBase {

    protected IAxisValueFormatter mAxisValueFormatter;
    protected float mGranularity = 1f;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mCenterAxisLabels = false;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }
}
