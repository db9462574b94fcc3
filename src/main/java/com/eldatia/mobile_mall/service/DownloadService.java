/*
 * Downloads an APK named by the "apk_url" intent extra into a "zdl_apks" folder under the app's
 * own cache directory, writing to a ".temp" file that is renamed without that suffix once the
 * download succeeds. onCreate resolves the cache folder once, and each onStartCommand picks the
 * target path. A download starts only when mServiceStarted is false, so repeated start commands
 * are ignored while one runs. The flag is reset on failure, on destroy, or when the temp file does
 * not exist at start time.
 */
package com.eldatia.mobile_mall.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.utils.ext.FileUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class DownloadService extends Service {
    /**
     * Guards against starting a second download: set when a download begins, cleared on failure,
     * on destroy, or when no temp file exists yet.
     */
    private boolean mServiceStarted ;
    private Context context;
    private String apkCacheDir;
    /**
     * Temp file of the current download, kept across start commands, so a URL that fails the check
     * below reuses the previous path.
     */
    String path="";
    @Override
    public void onCreate() {
        super.onCreate();
        context =  ApplicationHelper.getInstance().getContext();
        apkCacheDir = Utils.getOwnCacheDirectory(context,context.getResources().getString(R.string.cache_name)).getPath() + "/zdl_apks";
        mServiceStarted = false;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if(intent!=null&&intent.hasExtra("apk_url")){
            String url = intent.getStringExtra("apk_url");
            if (url != null && url.startsWith("http") && url.endsWith(".apk")) {
                path = apkCacheDir + File.separator + FileUtils.getFileName(url) + ".temp";
            }
            // A missing temp file means nothing is in progress for this path (never started, or
            // finished and renamed), so the guard is reset and a fresh download may start.
            if (!FileUtils.isFileExist(path)) {
                mServiceStarted = false;
            }
            if (!mServiceStarted) {
                mServiceStarted = true;
                // The range handler writes into the temp file and can continue from bytes already
                // present in it.
                RestUtils.downloadFile(getApplicationContext(), url, new RangeFileAsyncHttpResponseHandler(new File(path)) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        mServiceStarted = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        if (file != null && FileUtils.isFileExist(file.getPath())) {
                            // The finished file keeps its folder and loses the ".temp" part of its
                            // name; mServiceStarted stays true, but the next start resets it
                            // because the temp file is gone.
                            file.renameTo(new File(file.getParentFile().getPath() + File.separator + file.getName().replaceAll(".temp", "")));
                        }
                    }

                    public String getParams() {
                        return null;
                    }

                    public void setParams(String params) {

                    }

                });
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mServiceStarted = false;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
