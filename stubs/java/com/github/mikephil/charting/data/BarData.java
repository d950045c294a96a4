/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served by Maven
 * Central (published only outside it). Written from the calls the app makes, not from the
 * library's source: it keeps the data and settings it is given and does no real rendering.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    /**
     * Width of one bar in x units.
     */
    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Width of one group: every set's bar plus its bar space, plus the group space.
     */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Moves entry i of every set into group i, the groups laid one after another from fromX. In a
     * group, half the group space comes first, then each set's bar with half the bar space on
     * both sides, then the other half of the group space.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        IBarDataSet maxSet = getMaxEntryCountSet();
        if (maxSet == null) {
            return;
        }
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < maxSet.getEntryCount(); i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : mDataSets) {
                x += barSpace / 2f + mBarWidth / 2f;
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x);
                }
                x += mBarWidth / 2f + barSpace / 2f;
            }
        }
    }
}
