/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served by Maven
 * Central (published only outside it). Written from the calls the app makes, not from the
 * library's source: it keeps the data and settings it is given and does no real rendering.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/**
 * Shortens large numbers with a suffix: 1500 -> "1.5k", 2000000 -> "2m".
 */
public class LargeValueFormatter implements IAxisValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};

    private final DecimalFormat mFormat = new DecimalFormat("###.#");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1000 && i < SUFFIX.length - 1) {
            v /= 1000;
            i++;
        }
        return mFormat.format(v) + SUFFIX[i];
    }
}
