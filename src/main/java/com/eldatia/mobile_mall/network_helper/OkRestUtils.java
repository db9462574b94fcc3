/*
 * Sends the app's HTTP requests through the OkHttpUtils wrapper and attaches a header map from
 * generateHeader to each one. That map carries device identifiers, the session id, a timestamp,
 * location codes and a signature that SignUtils computes from the request parameters and that same
 * timestamp. Each asynchronous method first checks for an empty url and then for network
 * connectivity. If either check fails, it calls callback.onError with a null first argument, an
 * ErrorEntity and 0, and sends nothing. Requests are tagged with context.toString() or with a tag
 * the caller gives, and the two cancel methods match on that exact string. postJsonSyn blocks the
 * calling thread and returns the response body as text.
 */
package com.eldatia.mobile_mall.network_helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.snail.antifake.deviceid.deviceid.DeviceIdUtil;
import com.eldatia.mobile_mall.ProvinceCode;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.utils.DeviceUtils;
import com.eldatia.mobile_mall.utils.SignUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.NetworkUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp.OkHttpUtils;
import okhttp.callback.Callback;

import okhttp3.MediaType;
import okhttp3.Response;

public class OkRestUtils {
    public static final String SUCCESS_CODE = "000";
    public static final String NETWORK_ERROR_CODE = "10000";
    public static final String URL_EMPTY_CODE = "10001";
    /**
     * These flags are read each time a header map is built, so a change only affects requests
     * started after it.
     */
    public static Boolean sEmulator = false;
    public static Boolean sVirtual = false;

    /**
     * A new map is built for every request, so the timestamp and session id reflect the moment of
     * the call; parameterBody is used only to compute the sign header.
     */
    private static Map<String, String> generateHeader(TreeMap parameterBody) {
        Map<String, String> headers = new HashMap<>();
        headers.put("secret_key", "YOUR_SECRET_KEY");
        headers.put("app_key", "YOUR_APP_KEY");
        headers.put("deviceId2", DeviceIdUtil.getDeviceIdV2(ApplicationHelper.getInstance().getContext()));
        headers.put("deviceId", DeviceUtils.getDeviceId(ApplicationHelper.getInstance().getContext()));
        headers.put("emulator", sEmulator.toString());
        headers.put("virtual", sVirtual.toString());
        headers.put("sessionId", UserOperation.getInstance().getSessionId());
        // The timestamp is taken once and the same value goes into the header and into the
        // signature, so the two always carry the same millisecond.
        String timeValue = String.valueOf(Calendar.getInstance().getTimeInMillis());
        headers.put("timestamp", timeValue);
        headers.put("terminalId", "006");
        // signature over the sorted request parameters and the timestamp
        headers.put("sign", SignUtils.stringToUrlSign(parameterBody, timeValue));
        // Both the location and the chosen location are read from ProvinceCode on every request,
        // so a change of province shows up in the next request's headers.
        headers.put("location", ProvinceCode.getProvinceCode());
        headers.put("choiceLocation", ProvinceCode.getChoiceCode());
        headers.put("user-agent", "android");
        return headers;
    }

    /**
     * post请求
     *
     * @param params  请求参数
     */
    public static void postJson(Context context, String url, Map<String, String> params, Callback callback) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one reports
        // URL_EMPTY_CODE; with a null callback the request is dropped without any notice.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(URL_EMPTY_CODE, "请求连接为空"), 0);
            }
            return;
        }
        // Without a connection the failure is reported at once with NETWORK_ERROR_CODE, and
        // OkHttpUtils is never called.
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), 0);
            }
            return;
        }
        // Logs the parameters as JSON before sending, for debugging.
        LogUtil.d("zdl_params", JSON.toJSONString(params));
        // Tagging with context.toString() lets cancelRequestHandleByContext(context) cancel this
        // request; null params are sent as an empty body.
        OkHttpUtils
                .postString()
                .headers(generateHeader(SignUtils.getTreeMap(params)))
                .tag(context.toString())
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params == null ? "" : JSON.toJSONString(params)).build().execute(callback);
    }

    /**
     * post请求
     *
     * @param params  请求参数
     */
    public static void postJsonByTag(Context context, String tag, String url, Map<String, String> params, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(URL_EMPTY_CODE, "请求连接为空"), 0);
            }
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), 0);
            }
            return;
        }
        // The caller's tag replaces the context string, so only cancelRequestHandleByTag with an
        // equal string cancels this request; the context is used only for the connectivity check.
        OkHttpUtils
                .postString()
                .headers(generateHeader(SignUtils.getTreeMap(params)))
                .tag(tag)
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JSON.toJSONString(params)).build().execute(callback);
    }

    /**
     * post请求
     *
     * @param params  请求参数
     */
    public static void postObjectJson(Context context, String url, Map<String, Object> params, Callback callback) {
        // Values may be any objects, and fastjson serialises them, so nested maps or beans become
        // nested JSON in the body.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(URL_EMPTY_CODE, "请求连接为空"), 0);
            }
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), 0);
            }
            return;
        }
        OkHttpUtils
                .postString()
                .headers(generateHeader(SignUtils.getTreeMap(params)))
                .tag(context.toString())
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JSON.toJSONString(params)).build().execute(callback);
    }


    /**
     * get请求
     */
    public static void getJson(Context context, String url, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(URL_EMPTY_CODE, "请求连接为空"), 0);
            }
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), 0);
            }
            return;
        }
        // A GET carries no body, so the signature is built from an empty string; any query
        // parameters have to be part of url already.
        OkHttpUtils.get().headers(generateHeader(SignUtils.getTreeMap("")))
                .tag(context.toString()).url(url).build().execute(callback);
    }

    /**
     * post请求
     *
     * @param params  请求参数
     */
    public static void postJsonString(Context context, String url, String params, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(URL_EMPTY_CODE, "请求连接为空"), 0);
            }
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), 0);
            }
            return;
        }
        // params is sent unchanged as the body, so it must already be JSON text; the same string
        // also feeds the signature.
        OkHttpUtils
                .postString()
                .headers(generateHeader(SignUtils.getTreeMap(params)))
                .tag(context.toString())
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params).build().execute(callback);
    }

    /**
     * post请求
     *
     * @param params  请求参数
     */
    public static void postJsonString(Context context, String tag, String url, String params, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(URL_EMPTY_CODE, "请求连接为空"), 0);
            }
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(null, new ErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), 0);
            }
            return;
        }
        // This is the same as the four-argument postJsonString, except that the caller's tag is
        // used for cancellation.
        OkHttpUtils
                .postString()
                .headers(generateHeader(SignUtils.getTreeMap(params)))
                .tag(tag)
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params).build().execute(callback);
    }

    /**
     * 同步post请求
     *
     * @param params  请求参数
     */
    public static String postJsonSyn(Context context, String url, Map<String, Object> params) {
        // The call runs on the calling thread, so on Android it must be made off the main thread.
        // An empty url, a missing connection or an IOException all return the literal "error" and
        // not a body.
        if (TextUtils.isEmpty(url)) {
            return "error";
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            return "error";
        }
        try {
            Response response = OkHttpUtils
                    .postString()
                    .headers(generateHeader(SignUtils.getTreeMap(params)))
                    .tag(context.toString())
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(JSON.toJSONString(params)).build().execute();
            // Reading the body as a string consumes it, so the response body cannot be read a
            // second time.
            String string = response.body().string();
            return string;
        } catch (IOException e) {
            // The IOException is only printed, and the method falls through to return "error".
            e.printStackTrace();
        }
        return "error";
    }

    /**
     * 取消请求
     */
    public static void cancelRequestHandleByContext(Context context) {
        // This cancels every request tagged with this context's toString(): those from postJson,
        // postObjectJson, getJson, the four-argument postJsonString and postJsonSyn.
        OkHttpUtils.getInstance().cancelTag(context.toString());
    }

    /**
     * 取消请求
     */
    public static void cancelRequestHandleByTag(String tag) {
        // This matches the tags given to postJsonByTag and the five-argument postJsonString; it
        // cancels a context-tagged request only if the string equals context.toString().
        OkHttpUtils.getInstance().cancelTag(tag);
    }

}
