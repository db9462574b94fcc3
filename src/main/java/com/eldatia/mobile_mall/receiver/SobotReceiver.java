/*
 * Receives two kinds of broadcast for the customer-service chat. An ACTION_TO_SOBOTCHAT broadcast,
 * sent when the user taps the chat notification, makes sure the app is running, resets the unread
 * count and opens the chat; any other broadcast is treated as a new message, whose unread count
 * and text are stored, posted on EventBus under UNREAD_MESSAGE and shown as a notification.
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

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.common_entity.MessageBean;

public class SobotReceiver extends BroadcastReceiver {

    public static final String ACTION_TO_SOBOTCHAT = "action_goto_chat";
    public static final String TO_CHAT = "to_chat";

    private Context mContext;
    private int countNum;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored so getDefaultIntent can build its PendingIntent; that method relies on onReceive
        // having set it first.
        mContext = context;
        if (ACTION_TO_SOBOTCHAT.equals(intent.getAction())) {
            // MainActivity is started in a new task only when the app is not running.
            if (!Utils.isAppRunning(mContext, mContext.getPackageName())) {
                Intent intent1 = new Intent(mContext, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent1);
            }
            SobotUtils.UNREAD_COUNT = 0;
            SobotUtils.startRobot(context, false);
        } else {

            // Missing extras give a count of 0 and a null message. The count is saved under
            // unReadCount and mirrored in the static SobotUtils fields for readers outside this
            // receiver.
            int countNum = intent.getIntExtra("noReadCount", 0);
            String message = intent.getStringExtra("content");
            ConfigOperation.getInstance().getTinyDB().putInt("unReadCount", countNum);
            MessageBean messageBean = new MessageBean();
            messageBean.setMessage(message);
            messageBean.setUnReadCount(countNum);
            EventBus.getDefault().post(messageBean, "UNREAD_MESSAGE");
            SobotUtils.UNREAD_COUNT = countNum;
            SobotUtils.UNREAD_MESSAGE = message;
            buildNotification(context, message);
        }
    }

    /**
     * 创建Notification
     */
    private void buildNotification(final Context mContext, String message) {
        Notification.Builder builder;
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel id is the package name plus sobot; re-creating it on every message only
            // updates its name and description.
            String channel = mContext.getPackageName() + "sobot";
            NotificationChannel mChannel = new NotificationChannel(channel, "客服聊天", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(true);
            mChannel.setDescription("客服聊天");
            if (manager != null) {
                manager.createNotificationChannel(mChannel);
            }
            builder = new Notification.Builder(mContext, channel);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setContentTitle("星贝客服").setContentText(message)
                .setContentIntent(getDefaultIntent(16)).setTicker("星贝客服").setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE).setSmallIcon(R.drawable.ic_launcher);
        Notification notification = builder.build();
        notification.flags = notification.FLAG_AUTO_CANCEL;
        // The fixed id 110 means each new message replaces the previous notification instead of
        // stacking.
        manager.notify(110, builder.build());
    }

    /**
     * 点击行为
     */
    public PendingIntent getDefaultIntent(int flags) {
        // Targets this receiver with ACTION_TO_SOBOTCHAT, so a tap arrives back in onReceive's
        // first branch. Request code 1 is fixed, so every call shares one PendingIntent slot, with
        // flags deciding how an existing one is reused.
        Intent intent = new Intent();
        intent.setClass(mContext, SobotReceiver.class);
        intent.setAction(ACTION_TO_SOBOTCHAT);
        intent.putExtra(TO_CHAT, true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1, intent, flags);
        return pendingIntent;
    }
}
