/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served by Maven
 * Central (published only outside it). Written from the calls the app makes, not from the
 * library's source: it keeps the data and settings it is given and does no real rendering.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class Utils {

    private static DisplayMetrics mMetrics;

    /**
     * Must run before convertDpToPixel; takes the screen density from the context.
     */
    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * dp to pixels; before init the value is returned unchanged.
     */
    public static float convertDpToPixel(float dp) {
        if (mMetrics == null) {
            return dp;
        }
        return dp * mMetrics.density;
    }
}
