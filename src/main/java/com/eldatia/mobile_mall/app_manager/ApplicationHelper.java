/*
 * A process-wide singleton that starts the app's libraries and SDKs and keeps the application
 * reference and the cache directory for later lookups. initApplicationFirst sets up Fresco over
 * the OkHttp client. initApplication then configures networking, display metrics, logging, cache
 * folders, monitoring, push, location, analytics and the emulator check, in a fixed order.
 * getContext, getChannelInfo and the directory getters all depend on the state these init methods
 * leave behind. initShuMei is separate and does its work only in the main process.
 */
package com.eldatia.mobile_mall.app_manager;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.internal.telephony.IEmulatorCheck;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.ishumei.smantifraud.SmAntiFraud;
import com.meituan.android.walle.WalleChannelReader;
import com.mob.MobSDK;
import com.snail.antifake.VirtualApkCheckUtil;
import com.snail.antifake.jni.EmulatorCheckService;
import com.sobot.chat.SobotApi;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.eldatia.mobile_mall.service.RecordService;
import com.eldatia.mobile_mall.BuildConfig;
import com.eldatia.mobile_mall.MallApplication;
import com.eldatia.mobile_mall.Monitor.Monitor;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.FrescoMemoryManager;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.MyDisplayMetrics;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp.OkHttpUtils;
import okhttp.log.LoggerInterceptor;

import okhttp3.OkHttpClient;

/**
 * APP管理器（网络，异常崩溃记录等）
 */

public class ApplicationHelper {
    /**
     * Created on the first call to getInstance and kept for the life of the process.
     */
    private static ApplicationHelper instance;
    private Application mApplication;
    /**
     * Null until initApplication runs. It is assigned by both initCacheDir and initCameraCacheDir
     * with the same path, and read by getApkDir and getCameraCacheDir.
     */
    private File cacheDir;

    /**
     * 禁止外部直接new
     */
    private ApplicationHelper() {
    }

    /**
     * 单例方法
     */
    public static ApplicationHelper getInstance() {
        // The lock is taken on every call, not only the first, so concurrent first calls still
        // create one instance.
        synchronized (ApplicationHelper.class) {
            if (instance == null) {
                instance = new ApplicationHelper();
            }
        }
        return instance;
    }

    /**
     * 初始化application，必须先调用此方法
     *
     * @param application
     */
    public void initApplicationFirst(Application application) {
        mApplication = application;
        // Fresco's image pipeline fetches through the OkHttpClient that OkHttpUtils holds at this
        // moment, and releases memory through FrescoMemoryManager.
        Fresco.initialize(application, OkHttpImagePipelineConfigFactory.newBuilder(application, OkHttpUtils.getInstance().getOkHttpClient())
                .setMemoryTrimmableRegistry(FrescoMemoryManager.getInstance())
                .build());
    }

    /**
     * 初始化application，必须调用此方法
     *
     * @param application
     */
    public void initApplication(Application application) {
        // Keeps the application from initApplicationFirst when that already ran, so getContext
        // works whichever init was called first.
        if (mApplication == null) {
            mApplication = application;
        }
        initOkHttp(application);
        MyDisplayMetrics.init(application);
        initCacheDir(application);
        initLog();
        X5WebManager.initX5(application);
        initMonitor(application);
        // Bugly crash reporting is set up after logging, the X5 web engine and monitoring; the
        // last argument turns on its debug mode.
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", true);
        MobSDK.init(application);
        MobSDK.submitPolicyGrantResult(true);
        initCameraCacheDir(application);
        JPushInterface.init(application);
        initLocation();
        initUmeng(application);
        initCheckService(application);
        //初始化智齿
        SobotApi.initSobotSDK(application, "YOUR_SOBOT_APP_KEY", "");
    }

    private void initUmeng(Application application) {
        // The channel goes to both UMConfigure and UMUtils. It depends on mApplication, which is
        // set earlier in initApplication.
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", getChannelInfo(), UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
        UMUtils.setChannel(application, getChannelInfo());
    }

    private void initMonitor(Application application) {
        Monitor.init(application, true);
        // Starts RecordService right after Monitor is initialised, so the service runs with
        // monitoring already set up.
        application.startService(new Intent(application, RecordService.class));
    }

    private void initOkHttp(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS);
        // When DEBUG_CATCH is false, requests bypass any system proxy. When it is true, the client
        // keeps the default proxy behaviour and logs traffic through LoggerInterceptor instead.
        if (!BuildConfig.DEBUG_CATCH) {
            builder.proxy(Proxy.NO_PROXY);
        } else {
            builder.addInterceptor(new LoggerInterceptor("okhttp", true));
        }
        OkHttpUtils.initClient(builder.build(), application.getApplicationContext());
    }

    private void initLocation() {
        LocationUtils.getInstance().initLocation();
    }

    private void initLog() {
        if (BuildConfig.DEBUG_LOG) {
            LogUtil.openAll();
        } else {
            LogUtil.closeAll();
        }
    }

    /**
     * 获取全局描的context
     *
     * @return 上下文信息
     */
    public Context getContext() {
        return mApplication.getApplicationContext();
    }


    private void initCacheDir(Context context) {
        // Resolves the app's own cache folder by the cache_name string, then creates the zdl_apks
        // subfolder if it is not there yet.
        cacheDir = Utils.getOwnCacheDirectory(context, context.getResources().getString(R.string.cache_name));
        //创建APK存储目录
        String apkDir = cacheDir.getPath() + "/zdl_apks";
        File file = new File(apkDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initCheckService(final Application application) {
        // This only ever sets the flag to true; nothing here clears it back to false.
        if (VirtualApkCheckUtil.getSingleInstance().isRunInVirtual(application)) {
            OkRestUtils.sVirtual = true;
        }
        // The binding is used for a single query. The emulator flag is read once on connect, and
        // the service is unbound in finally even when isEmulator throws. If the query fails,
        // sEmulator keeps its previous value.
        application.bindService(new Intent(application, EmulatorCheckService.class),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        IEmulatorCheck mEmulatorCheck = IEmulatorCheck.Stub.asInterface(service);
                        if (mEmulatorCheck != null) {
                            try {
                                OkRestUtils.sEmulator = mEmulatorCheck.isEmulator();
                            } catch (Exception e) {

                            } finally {
                                application.unbindService(this);
                            }
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                },
                Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取Apk缓存文件夹
     *
     * @return
     */
    public String getApkDir() {
        // Includes a trailing slash, so callers can append a file name directly, e.g.
        // "<cache>/zdl_apks/app.apk".
        return cacheDir.getPath() + "/zdl_apks/";
    }

    private void initCameraCacheDir(Context context) {
        cacheDir = Utils.getOwnCacheDirectory(
                context, context.getResources().getString(R.string.cache_name));
        //创建调用系统相机时 防止拍照失败，生成图片的目录
        String dir = cacheDir.getPath() + "/cameraCahce";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 获取调用系统相机拍照时，防止拍照失败生成图片的目录
     *
     * @return
     */
    public String getCameraCacheDir() {
        // Points to the cameraCahce folder made by initCameraCacheDir, also ending in a slash.
        return cacheDir.getPath() + "/cameraCahce/";
    }

    /**
     * 获取当前apk的渠道名
     *
     * @return
     */
    public String getChannelInfo() {
        // Reads the channel written into the APK. When none is found, it falls back to
        // "yingyongbao".
        String chai = WalleChannelReader.getChannel(getContext());
        if (TextUtils.isEmpty(chai)) {
            chai = "yingyongbao";
        }
        return chai;
    }

    public void initShuMei(Application application) {
        String processName = MallApplication.getCurProcessName(application);
        // Only the main process, whose name equals the package name, creates SmAntiFraud, so
        // secondary processes skip it.
        if (processName.equals(application.getPackageName())) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
            option.setChannel(getChannelInfo());
            SmAntiFraud.create(application, option);
        }
    }

}
