/*
 * Runs an APK update download in the background and reports it in a custom-layout notification
 * with a progress bar and a retry button. onStartCommand reads the "url", "directory" and
 * "fileName" extras and resolves a target file, checking that it stays inside its base directory.
 * It then shows the notification and starts an xUtils HttpUtils download whose callback updates
 * mProgress and redraws the notification. On success it asks AndPermission to install the file,
 * switches the notification to an install intent and stops the service. On failure it shows the
 * retry button, whose ACTION_BUTTON broadcast reaches the inner receiver registered in onCreate
 * and restarts the download with the last url.
 */
package com.eldatia.mobile_mall.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.eldatia.mobile_mall.R;

import java.io.File;
import java.io.IOException;

/**
 * desc Apk更新后台服务
 */
public class UpdateService extends Service {
    /**
     * Action of the broadcast fired by the notification's retry button; onCreate both registers a
     * receiver for it and attaches it to btn_reload.
     */
    public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick.com.torsanix";
    public ButtonBroadcastReceiver bReceiver;
    private NotificationManager mNotificationManager;
    private   NotificationCompat.Builder mBuilder ;
    /**
     * A single fixed id, so each notify call replaces the same notification rather than adding
     * another.
     */
    int mNotifyId = 102;
    /**
     * Download percentage from 0 to 100, shared by the download callback and
     * showCustomProgressNotify; 100 hides the bar.
     */
    int mProgress = 0;
    RemoteViews mRemoteViews;
    /**
     * Holds the target directory first, then, after the checks, the target file itself, which both
     * the download and the install intent read.
     */
    private File mFile;
    /**
     * Last requested URL, kept so the retry button can restart the same download.
     */
    String url;
    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.view_custom_progress);
        mRemoteViews.setImageViewResource(R.id.custom_progress_icon, R.drawable.ic_launcher);
        mRemoteViews.setTextViewText(R.id.tv_custom_progress_title, getString(R.string.app_name));
        initButtonReceiver();
        Intent buttonIntent = new Intent(ACTION_BUTTON);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time the
        // service is created.
        PendingIntent intent_paly = PendingIntent.getBroadcast(this, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_reload, intent_paly);
    }
    public void initButtonReceiver() {
        bReceiver = new ButtonBroadcastReceiver();
        IntentFilter intentFilter =
                new IntentFilter();
        intentFilter.addAction(ACTION_BUTTON);
        registerReceiver(bReceiver, intentFilter);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            url = intent.getStringExtra("url");
            String directory = intent.getStringExtra("directory");
            String fileName = intent.getStringExtra("fileName");
            // All three extras are required; any missing or empty one shows a failure toast and
            // ends without downloading.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
                Toast.makeText(this, "更新失败！", Toast.LENGTH_SHORT).show();
                return super.onStartCommand(intent, flags, startId);
            }else {
                File baseDir;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Before Android 10, the directory extra is appended to the storage root as a
                    // raw string, so "/mall/apk" gives <root>/mall/apk. From Android 10 on, the
                    // extra is ignored and the app-specific external "apk" folder is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        baseDir = Environment.getExternalStorageDirectory();
                        directory = baseDir + directory;
                        mFile = new File(directory);
                    } else {
                        mFile = new File(getBaseContext().getExternalFilesDir("apk").getPath());
                        baseDir = mFile;
                    }
                } else {
                    // Without mounted external storage, the system root directory serves as the
                    // base.
                    baseDir = Environment.getRootDirectory();
                    directory = baseDir + directory;
                    mFile = new File(directory);
                }
                // Canonical paths reject a directory that climbs out of the base, such as "/../x",
                // and a fileName like "../a.apk" that resolves outside the directory or onto it;
                // the directory itself may equal the base.
                if (!isWithin(baseDir, mFile, true) || !isWithin(mFile, new File(mFile, fileName), false)) {
                    Toast.makeText(this, "更新失败！", Toast.LENGTH_SHORT).show();
                    return super.onStartCommand(intent, flags, startId);
                }
                if (!mFile.exists()) {
                    mFile.mkdirs();
                }
                // An existing file of the same name is deleted, so the download starts from an
                // empty file.
                mFile = new File(mFile, fileName);
                if (mFile.exists()) {
                    mFile.delete();
                }
                showNotify();
                downLoadAPK(url);
            }
        }
        // START_REDELIVER_INTENT has the system restart the service with the same intent if it is
        // killed, which reruns this setup and the download.
        return START_REDELIVER_INTENT;
    }
    /**
     * Returns true when file lies strictly under base after getCanonicalPath resolves ".." and
     * links; equal paths return allowSame. The trailing separator keeps a sibling such as
     * /data/apk2 from matching the base /data/apk. An IOException while resolving counts as
     * outside.
     */
    private static boolean isWithin(File base, File file, boolean allowSame) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (filePath.equals(basePath)) {
                return allowSame;
            }
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
    private void showNotify() {
        String CHANNEL_ID="update";
        // Android 8.0 and later need a channel, whose id is the package name followed by "update";
        // creating it again with the same id adds no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = getPackageName() + CHANNEL_ID;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "版本更新通知", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setShowBadge(true);
            notificationChannel.setDescription("应用有新版本时通知");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            mBuilder = new NotificationCompat.Builder(UpdateService.this,channelId);
        } else {
            mBuilder = new NotificationCompat.Builder(UpdateService.this,null);
        }
        // Ongoing keeps the user from swiping the notification away while the download runs.
        mBuilder.setWhen(System.currentTimeMillis()).setVibrate(new long[]{0})
                .setContentIntent(getDefalutIntent(0))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher);
        showCustomProgressNotify("下载中...", false,false);
    }
    private void downLoadAPK(String url) {
        HttpUtils utils = new HttpUtils();
        // The two flags are xUtils' autoResume (true) and autoRename (false), so a retry can
        // continue from bytes already written to mFile.
        utils.download(url, mFile.getAbsolutePath(), true,false,listener);
    }
    public PendingIntent getDefalutIntent(int flags) {
        // Wraps an empty Intent, so while the download runs the notification gives no particular
        // screen to open.
        return PendingIntent.getActivity(this, 1, new Intent(), flags);
    }
    /**
     * apk下载回调
     */
    RequestCallBack<File> listener = new RequestCallBack<File>() {
        @Override
        public void onStart() {

        }
        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Percentage from bytes: 3,000,000 of 12,000,000 gives 0.25 * 100 = 25; the float
            // casts keep integer division from yielding 0.
            mProgress = (int)(((float)current/(float)total)*100);
            showCustomProgressNotify("下载中...", false,false);
        }
        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            mProgress = 100;
            // A missing or empty file ends here without installing, leaving the progress
            // notification in place and the service running.
            if(mFile==null || mFile.length()==0){
                return;
            }
            // AndPermission launches the package installer for mFile; the granted and denied
            // actions do nothing.
            AndPermission.with( UpdateService.this )
                    .install()
                    .file(mFile)
                    .onGranted(new Action<File>() {
                        @Override
                        public void onAction(File data) {
                        }
                    })
                    .onDenied(new Action<File>() {
                        @Override
                        public void onAction(File data) {
                        }
                    })
                    .start();
            // The ongoing progress notification is cancelled first, so the completion notice is
            // posted afresh under the same id.
            mNotificationManager.cancel(mNotifyId);
            showCustomProgressNotify("下载完成,点击安装", true,false);
            // The service stops after success, and onDestroy then unregisters the retry receiver.
            stopSelf();
        }
        @Override
        public void onFailure(HttpException error, String msg) {
            showCustomProgressNotify("下载失败,请重试",  false,true);
        }
    };
    private void showCustomProgressNotify(String status, boolean isInstall,boolean isFail) {
        mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, status);
        // At 100% the bar is hidden whatever the flags say. Below that, a failure hides the bar,
        // while a normal update shows "下载N%" in place of the status text that was passed in.
        if (mProgress >= 100) {
            mRemoteViews.setProgressBar(R.id.custom_progressbar, 0, 0, false);
            mRemoteViews.setViewVisibility(R.id.custom_progressbar, View.GONE);
        } else {
            if (!isFail) {
                mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, "下载" + mProgress + "%");
                mRemoteViews.setViewVisibility(R.id.custom_progressbar, View.VISIBLE);
            } else{
                mRemoteViews.setViewVisibility(R.id.custom_progressbar, View.GONE);
            }
            mRemoteViews.setProgressBar(R.id.custom_progressbar, 100, mProgress, false);
        }
        // The retry button is visible only after a failure.
        if (isFail){
            mRemoteViews.setViewVisibility(R.id.btn_reload, View.VISIBLE);
        }else {
            mRemoteViews.setViewVisibility(R.id.btn_reload, View.INVISIBLE);
        }
        mBuilder
                .setContent(mRemoteViews)
                .setTicker(getString(R.string.app_name) + "更新");
        if (isInstall) {
            Uri uri;
            // Above API 23 the installer gets a FileProvider content URI for the file; older
            // versions use a plain file URI.
            if (Build.VERSION.SDK_INT > 23) {
                String packageName = "com.eldatia.mobile_mall.file_provider";
                uri = FileProvider.getUriForFile(getApplicationContext(), packageName, mFile);
            }else {
                uri = Uri.fromFile(mFile);
            }
            Intent intentMain = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMain.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentMain.setDataAndType(uri, "application/vnd.android.package-archive");
            // Tapping the completed notification opens the installer for the downloaded APK, and
            // autoCancel then removes the notification.
            PendingIntent pendInt = PendingIntent.getActivity(this, 0, intentMain, 0);
            mBuilder
                    .setAutoCancel(true)
                    .setContentIntent(pendInt);
        } else {
            mBuilder.setContentIntent(getDefalutIntent(0));
        }
        Notification notification = mBuilder.build();
        notification.contentView = mRemoteViews;
        mNotificationManager.notify(mNotifyId, notification);
    }
    @Override
    public void onDestroy() {
        if(bReceiver!=null) {
            unregisterReceiver(bReceiver);
        }
        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A retry reuses the last url and mFile, and autoResume lets the download continue
            // from what is already on disk.
            if (intent.getAction().equals(UpdateService.ACTION_BUTTON)) {
                downLoadAPK(url);
                showCustomProgressNotify("下载中...",false,false);
            }
        }
    }
}
