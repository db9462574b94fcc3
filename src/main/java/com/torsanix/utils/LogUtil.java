package com.torsanix.utils;

import android.util.Log;

/**
 * Logging that can be switched off as a whole (release builds call {@link #closeAll()}).
 */
public class LogUtil {

    private static volatile boolean sEnabled = true;

    private LogUtil() {
    }

    public static void openAll() {
        sEnabled = true;
    }

    public static void closeAll() {
        sEnabled = false;
    }

    public static void d(String tag, Object msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
