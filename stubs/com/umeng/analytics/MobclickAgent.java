// Stand-in for the outside analytics SDK (com.umeng): the served AAR's classes fail the JVM's
// bytecode verification under the host, and analytics is a service that is not rebuilt. Only
// the members this app calls; page and scenario calls are kept in memory, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType sScenarioType;
    private static Context sResumed;

    public static void setScenarioType(Context context, EScenarioType type) {
        sScenarioType = type;
    }

    public static void onResume(Context context) {
        sResumed = context;
    }

    public static void onPause(Context context) {
        if (sResumed == context) {
            sResumed = null;
        }
    }
}
