/*
 * Blank activity that opens a second-level page. startMe puts the title, jump type and parameter
 * list into the intent, and onCreate passes them to SecondPageListener, triggers its onClick with
 * a null view, then finishes at once. When ActivityManager tracks no activities, startMe launches
 * MainActivity underneath so the new page has the main screen beneath it.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.utils.SecondPageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设法开启二级页面参数的辅助空白页面
 * <p>
 * 这个activity会在“参数+title“持有者传递过来时({@link #onCreate(Bundle)})自动打开二及页面。
 */
public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        String title = getIntent().getStringExtra("title");
        String jumpType = getIntent().getStringExtra("jumpType");
        ArrayList<String> params = getIntent().getStringArrayListExtra("params");
        // The listener is fired with a null view and the activity finishes right away, so this
        // blank page never stays on the back stack.
        new SecondPageListener(EmptyActivity.this, title, jumpType, params).onClick(null);
        finish();
    }

    /**
     * 传递title和params进来。
     * <p>
     * 因为在后台时以这种方式启动当前空白页需要同时打开MainActivity，
     * 所以二级页面的参数一同从外界传递进来。这个params就是要传递进{@link SecondPageListener#SecondPageListener(Context, String, String, List)}的。
     *
     * @param context  启动源的上下文
     * @param title    二级页面标题
     * @param jumpType 跳转类型
     * @param params   打开二级页面所必须的参数
     */
    public static void startMe(Context context, String title, String jumpType, List<String> params) {
        // With no tracked activities the app counts as backgrounded, so MainActivity has to be
        // started along with this page.
        if (EmptyActivity.isBackground()) {
            //后台：先打开MainActivity再打开本页面。
            Intent mainIt = new Intent(context, MainActivity.class);
            mainIt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent it = new Intent(context, EmptyActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("title", title);
            it.putExtra("jumpType", jumpType);
            // The cast requires params to be an ArrayList or null; any other List implementation
            // throws ClassCastException here.
            it.putStringArrayListExtra("params", (ArrayList<String>) params);
            // Started as one stack: MainActivity at the bottom, this page on top, so going back
            // from the opened page returns to MainActivity.
            context.startActivities(new Intent[]{mainIt, it});
        } else {
            //非后台：直接打开本页面。
            Intent it = new Intent(context, EmptyActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("title", title);
            it.putExtra("jumpType", jumpType);
            it.putStringArrayListExtra("params", (ArrayList<String>) params);
            context.startActivity(it);
        }
    }

    private static boolean isBackground() {
        // A count of zero or less counts as background.
        return ActivityManager.getInstance().getActivityNum() <= 0;
    }
}
