/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served by Maven
 * Central (published only outside it). Written from the calls the app makes, not from the
 * library's source: it keeps the data and settings it is given and does no real rendering.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /**
     * Space above the highest value, in percent of the whole axis range.
     */
    protected float mSpacePercentTop = 10f;

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }
}
