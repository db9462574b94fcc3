/*
 * Handles JPush broadcasts whose extras carry a JSON payload, parsed into a PushMessageBean. When
 * a notification is opened, the bean's type chooses which screen to start, and the app's tracked
 * activity count decides between a full MainActivity launch and an in-app dialog. When a
 * notification arrives on API 26 or later, it posts its own notification on a dedicated channel
 * whose tap intent is a broadcast back to this receiver with the opened action, so taps end up in
 * the same dispatch. Broadcasts without a usable payload are ignored.
 */
package com.eldatia.mobile_mall.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.module.common.activity.EmptyActivity;
import com.eldatia.mobile_mall.module.common.activity.GlobalDialogActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.PushMessageBean;
import com.torsanix.utils.ext.AppTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 极光推送通知接收器
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    /**
     * Values matched against pushMessageBean.type when a notification is opened; CHECK_VERSION and
     * PUSH_TYPE_NOTICE also serve as boolean extra keys on the MainActivity intent.
     */
    public static final String PUSH_TYPE_ACTIVITY = "activity";  //活动页
    public static final String PUSH_TYPE_PACKET = "redPacket";
    public static final String PUSH_TYPE_INDEX = "index";//指定首页
    public static final String PUSH_TYPE_NOTICE = "pushNotice";
    public static final String CHECK_VERSION = "updateVersion";
    public static final String PUSH_TYPE_ORDER = "orderStatus";
    public static final String PUSH_TYPE_REGISTSUCCESS = "registdialog";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Stays empty when there are no extras, so the isEmpty check below skips all handling; a
        // non-empty json therefore also means bundle is non-null for the later bundle reads.
        String json = "";
        if (bundle != null) {
            json = bundle.getString("cn.jpush.android.EXTRA");
        }

        if (!TextUtils.isEmpty(json)) {
            // A null bean ends handling without any action.
            PushMessageBean pushMessageBean = GsonUtils.parseFromString(json, PushMessageBean.class);
            if (pushMessageBean != null) {
                if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                    //点击通知
                    if (pushMessageBean.type == null) {
                        return;
                    }

                    // Unknown types fall to default and do nothing. Every launch sets
                    // FLAG_ACTIVITY_NEW_TASK because startActivity is called from a receiver's
                    // context, not an Activity.
                    switch (pushMessageBean.type) {
                        case PUSH_TYPE_ACTIVITY:
                            ShowHtml5Activity.startMeInNewTask(context, pushMessageBean.title, pushMessageBean.link);
                            break;
                        case PUSH_TYPE_PACKET:
                            // Starts MainActivity only when ActivityManager does not already track
                            // it; otherwise the tap has no effect.
                            if (!ActivityManager.getInstance().isContainsActivity(MainActivity.class.getSimpleName())) {
                                Intent startIntent = new Intent(context, MainActivity.class);
                                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(startIntent);
                            }
                            break;
                        case PUSH_TYPE_INDEX:
                            // Three outcomes: MainActivity tracked and app in foreground does
                            // nothing; tracked but in background relaunches with the launcher
                            // action and category so the existing task is brought forward; not
                            // tracked starts MainActivity fresh with CLEAR_TOP.
                            if (ActivityManager.getInstance().isContainsActivity(MainActivity.class.getSimpleName())) {
                                boolean forground = AppTools.isForeground(context);
                                if (!forground) {
                                    Intent startIntent = new Intent(context, MainActivity.class);
                                    startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    startIntent.setAction(Intent.ACTION_MAIN);
                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    context.startActivity(startIntent);
                                }
                            } else {
                                Intent startIntent = new Intent(context, MainActivity.class);
                                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(startIntent);
                            }
                            break;

                        case PUSH_TYPE_ORDER:
                            // Order id and state come straight from the payload; EXTRA_TYPE is
                            // always 1 on this path.
                            Intent orderIntent = new Intent(context, O2oOrderDetailActivity.class);
                            orderIntent.putExtra(O2oOrderDetailActivity.EXTRA_ORDER_ID, pushMessageBean.orderId);
                            orderIntent.putExtra(O2oOrderDetailActivity.EXTRA_ORDER_STATUS, pushMessageBean.orderState);
                            orderIntent.putExtra(O2oOrderDetailActivity.EXTRA_TYPE, 1);
                            orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(orderIntent);
                            break;
                        case CHECK_VERSION:
                            // With no tracked activities, MainActivity is started with the
                            // CHECK_VERSION extra so it can handle the update itself; otherwise a
                            // dialog activity is shown over whatever is running.
                            if (isBackground()) {
                                Intent startIntent = new Intent(context, MainActivity.class);
                                startIntent.putExtra(CHECK_VERSION, true);
                                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(startIntent);
                            } else {
                                GlobalDialogActivity.startMe(context, pushMessageBean);
                            }
                            break;

                        case PUSH_TYPE_NOTICE:
                            // An empty jumpType ignores the notice. A jumpType equal to
                            // updateVersion follows the same background-or-dialog split as
                            // CHECK_VERSION, but flags the intent with PUSH_TYPE_NOTICE and also
                            // hands the bean to EventManager.showNotice.
                            if (!TextUtils.isEmpty(pushMessageBean.jumpType)) {
                                if (CHECK_VERSION.equals(pushMessageBean.jumpType)) {
                                    if (isBackground()) {
                                        Intent startIntent = new Intent(context, MainActivity.class);
                                        startIntent.putExtra(PUSH_TYPE_NOTICE, true);
                                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(startIntent);
                                        EventManager.showNotice(pushMessageBean);
                                    } else {
                                        GlobalDialogActivity.startMe(context, pushMessageBean);
                                    }
                                } else {
                                    // Builds the link list for EmptyActivity: a link containing {
                                    // is kept whole as one entry, anything else is split on
                                    // commas, e.g. "a,b" gives [a, b]; an empty link passes a null
                                    // list.
                                    List<String> linkList = null;
                                    if (!TextUtils.isEmpty(pushMessageBean.link)) {
                                        if (pushMessageBean.link.contains("{")) {
                                            linkList = new ArrayList<>();
                                            linkList.add(pushMessageBean.link);
                                        } else {
                                            String[] split = pushMessageBean.link.split(",");
                                            linkList = new ArrayList<>(split.length);
                                            Collections.addAll(linkList, split);
                                        }
                                    }
                                    EmptyActivity.startMe(context, pushMessageBean.title, pushMessageBean.jumpType, linkList);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                    //推送通知到达
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The notification id from the extras is reused as both the PendingIntent
                        // request code and the notify id, so separate pushes keep separate tap
                        // intents and a repeated id replaces the earlier notification.
                        int noticiId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                        String channelId = context.getPackageName() + "jpush";
                        NotificationChannel mChannel = new NotificationChannel(channelId, "消息通知", NotificationManager.IMPORTANCE_HIGH);
                        mChannel.enableLights(true);
                        mChannel.setLightColor(Color.GREEN);
                        mChannel.enableVibration(true);
                        mChannel.setShowBadge(true);
                        mChannel.setDescription("商城活动等通知");
                        if (manager != null) {
                            // Removes the channel with id "JPush" and registers this app's own
                            // channel; re-creating an existing channel id only updates its name
                            // and description, so repeating this on every arrival keeps a single
                            // channel.
                            manager.deleteNotificationChannel("JPush");
                            manager.createNotificationChannel(mChannel);
                        }
                        Notification.Builder builder = new Notification.Builder(context, channelId);
                        // The tap target is this receiver with the opened action and the original
                        // extras, so the tap is routed through the type dispatch above rather than
                        // opening the app directly.
                        Intent notificationIntent = new Intent();
                        notificationIntent.setClass(context, JPushReceiver.class);
                        notificationIntent.addCategory(context.getPackageName());
                        notificationIntent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
                        notificationIntent.putExtras(bundle);
                        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                        String message = bundle.getString("cn.jpush.android.ALERT");
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, noticiId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentTitle(title).setContentText(message)
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setContentIntent(pendingIntent);
                        Notification notification = builder.build();
                        // Auto-cancel removes the notification once it is tapped.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        if (manager != null) {
                            manager.notify(noticiId, notification);
                        }
                    }
                }
            }
        }
    }


    /**
     * True when ActivityManager tracks no activities, which the update branches treat as the app
     * being in the background.
     */
    private boolean isBackground() {
        return ActivityManager.getInstance().getActivityNum() <= 0;
    }


}
