package com.eldatia.mobile_mall.app_manager;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;
import com.torsanix.utils.LogUtil;

/**
 * Starts the X5 web core. Pages fall back to the system WebView until (or unless) it is ready.
 */
public class X5WebManager {

    public static void initX5(Application application) {
        try {
            QbSdk.initX5Environment(application.getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean isX5) {
                    LogUtil.d("x5", "x5 core loaded: " + isX5);
                }
            });
        } catch (Throwable e) {
            LogUtil.d("x5", "x5 init failed: " + e);
        }
    }
}
