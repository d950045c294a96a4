/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served by Maven
 * Central (published only outside it). Written from the calls the app makes, not from the
 * library's source: it keeps the data and settings it is given and does no real rendering.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    protected int mEntryLabelColor = Color.WHITE;
    protected float mHoleRadius = 50f;
    protected int mHoleColor = Color.WHITE;
    protected float mTransparentCircleRadius = 55f;
    protected int mTransparentCircleAlpha = 100;
    protected boolean mUsePercentValues = false;

    public PieChart(Context context) {
        super(context);
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /**
     * Radius of the center hole in percent of the pie radius.
     */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }
}
