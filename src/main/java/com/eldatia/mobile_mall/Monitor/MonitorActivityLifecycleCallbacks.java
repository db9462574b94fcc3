/*
 * Forwards each activity lifecycle callback to the Monitor singleton, one call per event, and
 * drops the saved-state bundles. It gets events only once an Application has registered it through
 * registerActivityLifecycleCallbacks.
 */
package com.eldatia.mobile_mall.Monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands the lifecycle of every activity to Monitor, which turns starts and stops into page events.
 */
public class MonitorActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Monitor.getInstance().onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Monitor.getInstance().onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Monitor.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Monitor.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Monitor.getInstance().onActivityStopped(activity);
    }

    /**
     * Saving instance state is not forwarded, so Monitor gets no call for it.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The destroy callback goes to Monitor's onActivityDestroy, whose name differs from the
        // framework's onActivityDestroyed.
        Monitor.getInstance().onActivityDestroy(activity);
    }
}
