/*
 * Collects user behaviour as EventBean rows: activity start and stop record page enter and exit, a
 * TouchHandle reports taps that become click events, and fragment visibility changes only toggle a
 * shared flag and log. The singleton shares the static counters sEventNum and sPageEventNum with
 * EventTypeManager, which stamps them on every bean; onAppStart resets them once per process
 * before the first page event. init registers a lifecycle callback class with the Application, and
 * each activity callback, dispatchTouchEvent and the fragment resume, pause, hidden and visibility
 * hooks return at once when collectMode is false.
 */
package com.eldatia.mobile_mall.Monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldatia.mobile_mall.Monitor.trackView.Itrack;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.greendao.GreenDaoUtils;
import com.eldatia.mobile_mall.greendao.entity.EventBean;
import com.torsanix.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述：用户行为监听器
 **/
public class Monitor {
    private static final String TAG = Monitor.class.getName();

    /**
     * Running event id handed out by createEventBean; reset to 0 in onAppStart.
     */
    public static long sEventNum;
    /**
     * Count of activity page starts since onAppStart; each new bean copies it as refEventId.
     */
    public static long sPageEventNum;
    public static boolean sShowLog = true;

    /**
     * Set by init and setCollectMode; when false, the lifecycle and touch hooks record nothing.
     */
    public static boolean collectMode = true;

    public static boolean isCollectMode() {
        return collectMode;
    }

    public static void setCollectMode(boolean _collectMode) {
        collectMode = _collectMode;
    }

    /**
     * Holder idiom: the instance is built on first call, when MonitorHolder is loaded.
     */
    public static Monitor getInstance() {
        return MonitorHolder.holder;
    }

    private Monitor() {
        // mTouchHandle is declared further down, but all field initializers run before the
        // constructor body, so it is already set here.
        mTouchHandle.registerViewClickListener(myViewClickListener);
    }

    public static void init(Application application, boolean collect) {
        application.registerActivityLifecycleCallbacks(new MonitorActivityLifecycleCallbacks());
        collectMode = collect;
    }

    TouchHandle.OnViewClickListener myViewClickListener = new TouchHandle.OnViewClickListener() {
        //view被点击
        @Override
        public void onButtonTouch(MotionEvent event, View view) {
            try {
                // Only the finger-up action counts, so one tap gives one event rather than one for
                // down and one for up.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String viewName = "";
                    // idName reaches onClickButton's log line but is not stored on the bean.
                    String idName = ViewUtils.getSimpleResourceName(view.getContext(), view.getId());
                    if (view.hasOnClickListeners() && TextUtils.isEmpty(idName)) {
                        //可点击但是无id
                        idName = "";
                    }

                    String viewType = "button";
                    if (view instanceof EditText) {
                        viewType = "text";
                    }

                    // EditText is a TextView, but its typed text is never read into viewName. Itrack is
                    // consulted only for views that are not TextViews.
                    if (view instanceof TextView) {
                        viewName = view instanceof EditText ? "" : ((TextView) view).getText().toString().trim();
                    } else if (view instanceof Itrack) {
                        viewType = ((Itrack) view).getElementType();
                        viewName = ((Itrack) view).getElementName();
                    }

                    // Any exception from reading the view is caught below, so a tracking error
                    // does not reach touch dispatch.
                    onClickButton(idName, viewName, viewType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Records a page-enter event. onAppStart runs first because it resets both counters: on the
     * first start the open event gets id 0 and refEventId 0, then sPageEventNum becomes 1 and this
     * page event gets id 1 and refEventId 1.
     */
    private void onActivityPageStart(Activity activity) {
        if (!collectMode) {
            return;
        }
        //装配数据，得到pageTitle
        try {
            String title = activity.getTitle() == null ? null : activity.getTitle().toString();
            // An untitled MainActivity, for example, is recorded as "MainActivity".
            if (TextUtils.isEmpty(title)) {
                title = activity.getClass().getSimpleName();
            }
            onAppStart();

            sPageEventNum++;

            EventBean bean = EventTypeManager.createEventBean(Constant.EVENT_PAGE);
            bean.setElementName("进入页面");
            bean.setPageTitle(title);
            if (activity instanceof BasicActivity) {
                bean.setEventValues(((BasicActivity) activity).getParams_2());//额外参数
            }
            GreenDaoUtils.insertAsy(bean);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Has no collectMode check of its own; its caller onActivityStopped does it. It neither calls
     * onAppStart nor bumps sPageEventNum, so the exit carries the latest page count.
     */
    private void onActivityPageEnd(Activity activity) {
        String title = activity.getTitle() == null ? null : activity.getTitle().toString();

        if (TextUtils.isEmpty(title)) {
            title = activity.getClass().getSimpleName();
        }
        EventBean bean = EventTypeManager.createEventBean(Constant.EVENT_PAGE_OUT);
        bean.setElementName("退出页面");
        bean.setPageTitle(title);
        GreenDaoUtils.insertAsy(bean);
    }

    /**
     * One flag for all fragments: the first visible, resumed fragment sets it and others are
     * ignored until some fragment ends.
     */
    private boolean isFragmentStart = false;

    public void onFragmentPageStart(Fragment fragment) {
        // Counts only a fragment that is marked visible, not hidden and resumed.
        if (fragment.getUserVisibleHint() && !fragment.isHidden() && fragment.isResumed()) {
            if (isFragmentStart) {
                //同时多个fragment回调，只统计一个
                return;
            }
            isFragmentStart = true;
            try {
                // onPageStart only logs, so no bean is stored for fragments.
                onPageStart(fragment);
            } catch (Exception E) {
                E.printStackTrace();
            }
        }
    }

    public void onFragmentPageEnd(Fragment fragment) {
        if (!isFragmentStart) {
            return;
        }
        // Clearing the flag lets the next fragment start be logged; nothing is recorded on end.
        isFragmentStart = false;
    }

    public void onActivityCreated(Activity activity) {
        if (!collectMode) {
            return;
        }
    }

    public void onActivityStarted(Activity activity) {
        if (!collectMode) {
            return;
        }
        // Pages are entered on onStart and left on onStop, not on resume or pause.
        onActivityPageStart(activity);
    }

    public void onActivityResumed(Activity activity) {
        if (!collectMode) {
            return;
        }
    }

    public void onActivityPaused(Activity activity) {
        if (!collectMode) {
            return;
        }
    }

    public void onActivityStopped(Activity activity) {
        if (!collectMode) {
            return;
        }
        onActivityPageEnd(activity);
    }

    public void onActivityDestroy(Activity activity) {
        if (!collectMode) {
            return;
        }
    }

    public void dispatchTouchEvent(Activity activity, MotionEvent ev) {
        if (!collectMode) {
            return;
        }

        // TouchHandle, which holds myViewClickListener from the constructor, receives the activity
        // and the event.
        if (mTouchHandle != null) {
            mTouchHandle.eventViewHit(activity, ev);
        }
    }

    public void onFragmentResume(Fragment fragment) {
        if (!collectMode) {
            return;
        }
        onFragmentPageStart(fragment);
    }

    public void onFragmentPaused(Fragment fragment) {
        if (!collectMode) {
            return;
        }
        onFragmentPageEnd(fragment);
    }

    public void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
        if (!collectMode) {
            return;
        }
        // A hidden change on a fragment that is not resumed is ignored; its resume or pause covers
        // it.
        if (!fragment.isResumed()) {
            return;
        }
        if (hidden) {
            onFragmentPageEnd(fragment);
        } else {
            onFragmentPageStart(fragment);
        }
    }

    public void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        if (!collectMode) {
            return;
        }
        if (!fragment.isResumed()) {
            return;
        }
        // Becoming visible starts a page and becoming invisible ends it, but only while the
        // fragment is resumed.
        if (isVisibleToUser == true) {
            onFragmentPageStart(fragment);
        } else {
            onFragmentPageEnd(fragment);
        }
    }

    private TouchHandle mTouchHandle = new TouchHandle();

    private static class MonitorHolder {
        private static Monitor holder = new Monitor();
    }

    @SuppressLint("SimpleDateFormat")
    public String getDateWithTime() {
        // hh is the 12-hour clock, so 14:05 formats as 02:05.
        return new SimpleDateFormat("yyyy/MM/dd hh:mm").format(new Date(System.currentTimeMillis()));
    }

    @SuppressLint("SimpleDateFormat")
    public String getFormatDate() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Guards onAppStart so its reset and open event happen once; nothing in this class sets it
     * back to false.
     */
    static AtomicBoolean sStart = new AtomicBoolean(false);

    //app启动
    public void onAppStart() {
        // compareAndSet lets only the first caller through even if two threads race.
        if (!sStart.compareAndSet(false, true)) {
            return;
        }
        String showData = getFormatDate();

        if (sShowLog) {
            LogUtil.d("collect", "----app被打开了 " + showData);
        }

        // Counters are reset before the open event is created, so that event gets id 0.
        sEventNum = 0;
        sPageEventNum = 0;
        GreenDaoUtils.insertAsy(EventTypeManager.createEventBean(Constant.EVENT_OPEN));
    }


    //打开一个新页面 onResume时调
    public void onPageStart(Object object) {

        if (sShowLog) {
            String log = "----打开了新页面 " + object.getClass().getSimpleName() + "，上一页面=";
            LogUtil.d("collect", log);
        }
    }


    //view被点击
    public void onClickButton(String idName, String viewName, String viewType) {
        if (sShowLog) {
            String log = "----view被点击 idName = " + idName + "，viewName = " + viewName + "，viewType = " + viewType;
            LogUtil.d("collect", log);
        }

        // No collectMode check here; dispatchTouchEvent has already returned early when collecting
        // is off.
        EventBean bean = EventTypeManager.createEventBean(Constant.EVENT_CLICK);
        bean.setElementType(viewType);
        bean.setElementName(viewName);
        GreenDaoUtils.insertAsy(bean);
    }
}
