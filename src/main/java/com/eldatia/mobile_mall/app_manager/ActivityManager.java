package com.eldatia.mobile_mall.app_manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own stack of open activities: BasicActivity adds itself in onCreate and removes itself
 * in onDestroy, so the last entry is the newest screen.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> mActivityList = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * A copy of the stack, oldest first.
     */
    public synchronized List<Activity> getActivityList() {
        return new ArrayList<>(mActivityList);
    }

    public synchronized int getActivityNum() {
        return mActivityList.size();
    }

    /**
     * Finishes every open activity and empties the stack.
     */
    public void clearAllActivity() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<>(mActivityList);
            mActivityList.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Whether an activity whose class has this simple name is open.
     */
    public synchronized boolean isContainsActivity(String simpleName) {
        for (Activity activity : mActivityList) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the screen just below the newest one has this simple class name.
     */
    public synchronized boolean lastIsThisActivity(String simpleName) {
        int size = mActivityList.size();
        return size >= 2 && mActivityList.get(size - 2).getClass().getSimpleName().equals(simpleName);
    }

    /**
     * Whether this app's process is the one the user sees.
     */
    public boolean isForeground(Context context) {
        android.app.ActivityManager manager =
                (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (android.app.ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.processName.equals(packageName)) {
                return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
