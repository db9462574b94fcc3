// Stand-in for the outside library com.xys.libzxing.zxing: only the members this app calls, written from its callers.
package com.xys.libzxing.zxing.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a scan while it is shown.
 */
public class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            mActivity.finish();
        }
    };
    private boolean mRunning;

    public InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    public synchronized void onActivity() {
        mHandler.removeCallbacks(mFinish);
        if (!mActivity.isFinishing()) {
            mHandler.postDelayed(mFinish, INACTIVITY_DELAY_MS);
            mRunning = true;
        }
    }

    public synchronized void onPause() {
        mHandler.removeCallbacks(mFinish);
        mRunning = false;
    }

    public synchronized void onResume() {
        if (!mRunning) {
            onActivity();
        }
    }

    public void shutdown() {
        onPause();
    }
}
