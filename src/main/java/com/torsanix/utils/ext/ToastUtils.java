package com.torsanix.utils.ext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts. Empty messages are not shown.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence msg) {
        show(context, Toast.LENGTH_SHORT, msg);
    }

    /**
     * @param duration {@link Toast#LENGTH_LONG} shows the toast long, any other value short
     */
    public static void show(final Context context, final int duration, final CharSequence msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Callers on worker threads (async event subscribers): a toast needs a looper.
            new Handler(Looper.getMainLooper()).post(() -> show(context, duration, msg));
            return;
        }
        Toast toast = make(context, duration, msg);
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * @param duration {@link Toast#LENGTH_LONG}, or a time in ms over 2000, shows it long
     */
    public static void show(Context context, CharSequence msg, int duration) {
        show(context, duration == Toast.LENGTH_LONG || duration > 2000
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, msg);
    }

    public static void showInMiddle(Context context, CharSequence msg) {
        Toast toast = make(context, Toast.LENGTH_SHORT, msg);
        if (toast != null) {
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private static Toast make(Context context, int duration, CharSequence msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return null;
        }
        return Toast.makeText(context.getApplicationContext() != null
                        ? context.getApplicationContext() : context, msg,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
