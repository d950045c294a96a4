/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served by Maven
 * Central (published only outside it). Written from the calls the app makes, not from the
 * library's source: it keeps the data and settings it is given and does no real rendering.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets one chart shows.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;
    protected boolean mHighlightEnabled = true;
    protected float mValueTextSize = 10f;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /**
     * The set with the most entries; null when there is no set.
     */
    public T getMaxEntryCountSet() {
        T max = null;
        for (T set : mDataSets) {
            if (max == null || set.getEntryCount() > max.getEntryCount()) {
                max = set;
            }
        }
        return max;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }
}
