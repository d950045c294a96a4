/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served by Maven
 * Central (published only outside it). Written from the calls the app makes, not from the
 * library's source: it keeps the data and settings it is given and does no real rendering.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    private int mValueLineColor = Color.BLACK;
    private float mSliceSpace = 0f;
    private MPPointF mIconsOffset = new MPPointF(0f, 0f);
    private float mSelectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    public void setSliceSpace(float spaceDp) {
        mSliceSpace = spaceDp;
    }

    public void setIconsOffset(MPPointF offset) {
        mIconsOffset = offset;
    }

    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }
}
