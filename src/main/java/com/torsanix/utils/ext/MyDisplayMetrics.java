/*
 * Keeps the app's display metrics once init has run. Before init, the getters fall back to the
 * system resources' metrics, so conversions still return a value.
 */
package com.torsanix.utils.ext;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen metrics of the app, set once by {@link #init(Context)}.
 */
public class MyDisplayMetrics {

    private static DisplayMetrics sMetrics;

    private MyDisplayMetrics() {
    }

    public static void init(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDisPlayMetrics() {
        return sMetrics != null ? sMetrics : Resources.getSystem().getDisplayMetrics();
    }

    public static float getDensity() {
        return getDisPlayMetrics().density;
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * getDensity() + 0.5f);
    }
}
