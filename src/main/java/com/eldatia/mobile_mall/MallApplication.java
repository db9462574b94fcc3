package com.eldatia.mobile_mall;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.torsanix.model.common_entity.ActivityBeanData;

import java.util.List;

/**
 * The application. onCreate only runs ApplicationHelper.initApplicationFirst; the SDKs start in
 * initApplication, which SplashActivity calls once the privacy policy is agreed and the signature
 * check passed.
 */
public class MallApplication extends Application {
    public static MallApplication context;
    /**
     * greenDAO file of the message centre, switched to "<phone>.db" when a user signs in.
     */
    public static String DB_NAME = "mall.db";
    /**
     * Set by H5 pages when the page that opened them must reload on return.
     */
    public static boolean isRefresh = false;
    /**
     * Phone number an H5 registration page handed over.
     */
    public static String registerPhone = "";

    private ActivityBeanData.ActivityBean mActivityBean;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ApplicationHelper.getInstance().initApplicationFirst(this);
        if (ConfigOperation.getInstance().getAgreePrivacyPilicy()) {
            ApplicationHelper.getInstance().initShuMei(this);
        }
    }

    /**
     * Home page data cached by SplashActivity and taken once by MainActivity.
     */
    public ActivityBeanData.ActivityBean getActivityBean() {
        return mActivityBean;
    }

    public void setActivityBean(ActivityBeanData.ActivityBean activityBean) {
        mActivityBean = activityBean;
    }

    /**
     * Name of the process this code runs in, or "" when the system does not list it.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return "";
    }
}
