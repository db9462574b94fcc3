/*
 * Builds the request fields the upload services send: a one-off device profile for the install
 * request, a shared map of app, session and account fields for batched event uploads, and new
 * EventBean records stamped from Monitor's static counters. getFirstParams and getGlobalParams
 * read the application context through ApplicationHelper, so the application must be set up before
 * either is called.
 */
package com.eldatia.mobile_mall.Monitor;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.snail.antifake.deviceid.AndroidDeviceIMEIUtil;
import com.snail.antifake.deviceid.deviceid.DeviceIdUtil;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.greendao.entity.EventBean;
import com.eldatia.mobile_mall.utils.DeviceUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class EventTypeManager {


    /**
     * 首次启动参数
     *
     * @return param
     */
    public static Map<String, Object> getFirstParams() {
        // A new map on each call, so each install request gets values read at that moment.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceIdUtil.getDeviceIdV2(ApplicationHelper.getInstance().getContext()));
        params.put("modelBrand", Build.MANUFACTURER);//手机品牌
        params.put("modelType", Build.MODEL);//型号
        params.put("androidId", Settings.Secure.getString(ApplicationHelper.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));//安卓id
        params.put("networkType", NetworkUtils.getNetWorkType(ApplicationHelper.getInstance().getContext()));//网络类型
        params.put("deviceVersion", Build.VERSION.RELEASE);//安卓版本
        params.put("deviceResolution", UIHelper.getResolution());//分辨率
        params.put("imei", DeviceUtils.getIMEI(ApplicationHelper.getInstance().getContext()));//imei
        // Whole seconds as a string: 12345678 ms becomes "12345".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("eventType", Constant.EVENT_INSTALL);
        // Province and city from TinyDB are joined with no separator; a missing one adds an empty
        // part.
        params.put("location", ConfigOperation.getInstance().getTinyDB().getString("common_province", "") +
                ConfigOperation.getInstance().getTinyDB().getString("common_city", ""));
        params.put("simCardOperator", AndroidDeviceIMEIUtil.getOperatorType(ApplicationHelper.getInstance().getContext()));//sim卡运营商信息

        params.put("mac", AndroidDeviceIMEIUtil.getMacAddress(ApplicationHelper.getInstance().getContext()));//mac地址
        params.put("sn", AndroidDeviceIMEIUtil.getSerialno());
        params.put("baseBand", AndroidDeviceIMEIUtil.getBasebandVer());//基带
        // Same key as the Build.MANUFACTURER entry above, so this library value is the one the map
        // keeps.
        params.put("modelBrand", AndroidDeviceIMEIUtil.getBrand());//手机品牌
        params.put("cpu", AndroidDeviceIMEIUtil.getCpuInfo());
        params.put("iccid", DeviceUtils.getICCID(ApplicationHelper.getInstance().getContext()));//运营商识别码
        params.put("innerVersion", AndroidDeviceIMEIUtil.getInnerVer());//系统版本号
        params.put("kernelVersion", AndroidDeviceIMEIUtil.getLinuxCoreVer());//内核版本号
        params.put("language", AndroidDeviceIMEIUtil.getSystemLanguage());//系统语言
        params.put("sdCardSize", AndroidDeviceIMEIUtil.getSDTotalSize(ApplicationHelper.getInstance().getContext()));//sd总大小
        // The channel is looked up once and cached in sChannel, which getGlobalParams shares; an
        // empty result is looked up again on the next call.
        if (TextUtils.isEmpty(sChannel)) {
            sChannel = ApplicationHelper.getInstance().getChannelInfo();
        }
        params.put("clientChannel", sChannel);//全局渠道
        return params;
    }

    private static String sChannel;
    /**
     * One map shared by every getGlobalParams caller; its dynamic keys are rewritten in place on
     * each call, so callers copy it (the upload services use putAll) rather than keep it.
     */
    private static Map<String, Object> params = null;

    /**
     * 全局参数
     *
     * @return param
     */
    public static Map<String, Object> getGlobalParams() {
        // The fixed app fields are written only when the map is first built.
        if (params == null) {
            params = new HashMap<>();
            params.put("appKey", "android");
            params.put("version", 101);//版本号 int
            params.put("versionName", "2.8.4");
        }

        //以下是动态字段
        params.put("deviceId", DeviceIdUtil.getDeviceIdV2(ApplicationHelper.getInstance().getContext()));
        params.put("sessionId", UserOperation.getInstance().getSessionId());
        if (TextUtils.isEmpty(sChannel)) {
            sChannel = ApplicationHelper.getInstance().getChannelInfo();
        }
        params.put("clientChannel", sChannel);//全局渠道
        params.put("account", UserOperation.getInstance().getUserPhone());
        params.put("loginType", UserOperation.getInstance().getAccType());//登录类型
        return params;
    }

    /**
     * 创建共有EventBean
     */
    public static EventBean createEventBean(int type) {
        EventBean bean = new EventBean();
        // Seconds since the epoch, the same unit as the install request's timestamp.
        bean.setEventTime(String.valueOf(System.currentTimeMillis() / 1000));//秒
        // Post-increment: right after Monitor.onAppStart resets the counter to 0, the first bean
        // gets id 0 and the next gets 1.
        bean.setEventId(Monitor.sEventNum++);//递增
        // Links the event to the page count at creation time; a click after the second page start
        // carries refEventId 2.
        bean.setRefEventId(Monitor.sPageEventNum);//同当前所在页面id
        bean.setEventType(type);
        return bean;
    }
}
