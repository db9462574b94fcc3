/*
 * Sends the app's HTTP requests through one shared asynchronous client and stamps each with signed
 * headers. Every public send method first calls isNetworkConnected; when offline it posts an
 * ErrorEntity carrying NETWORK_ERROR_CODE to the EventBus under the handler's tag, which must be a
 * String, and returns without calling the handler. When online it logs the call, may pass the
 * request's JSON to the handler through setHandlerParams, builds headers with generateHeader from
 * a sorted map that SignUtils makes of the parameters, and posts through client. The client and
 * the cached header list sHeader are static and shared by all callers.
 */
package com.eldatia.mobile_mall.network_helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.snail.antifake.deviceid.deviceid.DeviceIdUtil;
import com.eldatia.mobile_mall.BuildConfig;
import com.eldatia.mobile_mall.ProvinceCode;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.utils.DeviceUtils;
import com.eldatia.mobile_mall.utils.SignUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.utils.LogUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpProtocolParams;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public final class RestUtils {
    public static final String SUCCESS_CODE = "000";
    /**
     * Result code of the ErrorEntity posted when there is no network; the accompanying text asks
     * the user to check their network.
     */
    public static final String NETWORK_ERROR_CODE = "10000";
    /**
     * Created at class load with the registry from getSchemeRegistry, which maps http to port 80
     * and https to port 443.
     * <p>
     * Each request runs in its own HttpContext on top of the client's one. The library hands every
     * request the client's single context, and HttpClient keeps there the connection a request is
     * using while it runs; a request running beside another could then read the other's connection
     * after that one was released and fail with "Connection has been shut down", never retried.
     * What is set on the client's context (the cookie store) is still seen through the child.
     */
    public static final AsyncHttpClient client = new AsyncHttpClient(getSchemeRegistry()) {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    static {
        // The proxy step runs only in builds where DEBUG_CATCH is true. It reads the device's
        // default proxy, and when no proxy is set the host is empty or the port is not positive,
        // so the client keeps connecting directly.
        if (BuildConfig.DEBUG_CATCH) {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();

            if (!TextUtils.isEmpty(host) && port > 0) {
                client.setProxy(host, port);//设置代理服务器
            }
        }
    }

    /**
     * Headers that stay the same on every request, built on the first generateHeader call and
     * reused afterwards. The device IDs and OkRestUtils.sVirtual are therefore read only once;
     * later changes to them are not sent.
     */
    private static List<BasicHeader> sHeader;

    /**
     * Copies the cached fixed headers into a new list and adds per-request headers: location
     * codes, session, timestamp, emulator flag and a signature. The signature comes from the
     * sorted parameter map plus the same millisecond timestamp that is sent in the timestamp
     * header, so both sides work from one value.
     */
    private static Header[] generateHeader(TreeMap parameters) {
        List<BasicHeader> headers = new ArrayList<>();

        // The cache is filled lazily, so the first request pays for reading the device IDs.
        if (sHeader == null) {
            sHeader = new ArrayList<>();

            sHeader.add(new BasicHeader("secret_key", "YOUR_SECRET_KEY"));
            sHeader.add(new BasicHeader("app_key", "YOUR_APP_KEY"));
            sHeader.add(new BasicHeader("deviceId", DeviceUtils.getDeviceId(ApplicationHelper.getInstance().getContext())));
            sHeader.add(new BasicHeader("deviceId2", DeviceIdUtil.getDeviceIdV2(ApplicationHelper.getInstance().getContext())));
            sHeader.add(new BasicHeader("terminalId", "006"));
            sHeader.add(new BasicHeader("user-agent", "android"));
            sHeader.add(new BasicHeader("virtual", OkRestUtils.sVirtual.toString()));
        }

        // The same session value is sent twice, under token and under sessionId.
        String sessionId = UserOperation.getInstance().getSessionId();

        // Taken once so that the sign and timestamp headers carry an identical value; reading the
        // clock twice could give two different milliseconds.
        String mills = String.valueOf(Calendar.getInstance().getTimeInMillis());
        LogUtil.d("location", ProvinceCode.getProvinceCode());
        LogUtil.d("choiceLocation", ProvinceCode.getChoiceCode());

        // Adding to a fresh list, not to sHeader, keeps per-request headers from piling up in the
        // shared cache.
        headers.addAll(sHeader);

        headers.add(new BasicHeader("location", ProvinceCode.getProvinceCode()));
        headers.add(new BasicHeader("choiceLocation", ProvinceCode.getChoiceCode()));
        headers.add(new BasicHeader("sign", SignUtils.stringToUrlSign(parameters, mills)));
        headers.add(new BasicHeader("token", sessionId));
        headers.add(new BasicHeader("sessionId", sessionId));
        headers.add(new BasicHeader("timestamp", mills));
        // Unlike sVirtual, this flag is read again on every request.
        headers.add(new BasicHeader("emulator", OkRestUtils.sEmulator.toString()));

        return headers.toArray(new Header[headers.size()]);
    }

    /**
     * Asks PackageManager for this app's own package and returns its versionCode, or 0 if the
     * package lookup throws NameNotFoundException.
     */
    public static int getVersionCode() {
        PackageManager packageManager = ApplicationHelper.getInstance().getContext().getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(ApplicationHelper.getInstance().getContext().getPackageName(), 0);
            LogUtil.d("zdl_version", String.valueOf(packageInfo.versionCode));
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // versionCode stays 0
        }
        return versionCode;
    }

    /**
     * GET with signed headers. The signature is built from an empty-string map because the query,
     * if any, is already part of url.
     */
    public static void get(Context context, final String url, final ResponseHandlerInterface responseHandler) {
        if (!isNetworkConnected(context)) {
            // The cast means a handler whose tag is not a String throws ClassCastException here,
            // but only on the offline path.
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }

        LogUtil.d("zdl_url", url);
        client.get(context, url, generateHeader(SignUtils.getTreeMap("")), null, responseHandler);
    }

    /**
     * POST with no body fields. An empty RequestParams and a null content type leave the body
     * format to the library.
     */
    public static void post(Context context, final String url, final ResponseHandlerInterface responseHandler) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }

        RequestParams params = new RequestParams();
        LogUtil.d("zdl_url", url);
        client.post(context, url, generateHeader(SignUtils.getTreeMap("")), params, null, responseHandler);
    }

    /**
     * Sends the caller's RequestParams as application/json. The signature is still computed over
     * an empty string, so these fields are not part of the sign header.
     */
    public static void post(Context context, final String url, final RequestParams params, final ResponseHandlerInterface responseHandler) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }

        LogUtil.d("zdl_url", url);

        client.post(context, url, generateHeader(SignUtils.getTreeMap("")), params, "application/json", responseHandler);
    }


    /**
     * Turns the map into a JSON body through the JSON streamer. The sign header covers the same
     * map, so the server can check it against the fields.
     */
    public static void post(Context context, final String url, final Map<String, String> params, final ResponseHandlerInterface responseHandler) {

        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }

        LogUtil.d("zdl_url", url);
        LogUtil.d("zdl_params", GsonUtils.parseToString(params));
        // Gives GsonObjectHttpResponseHandler the request JSON; other handler types ignore it.
        setHandlerParams(responseHandler, GsonUtils.parseToString(params));
        RequestParams requestParams = new RequestParams(params);
        requestParams.setUseJsonStreamer(true);

        client.post(context, url, generateHeader(SignUtils.getTreeMap(params)), requestParams, null, responseHandler);
    }

    /**
     * Same as the map overload above, except the caller picks the content type.
     */
    public static void post(Context context, final String url, final Map<String, String> params, final ResponseHandlerInterface responseHandler, String contentType) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }

        LogUtil.d("zdl_url", url);
        LogUtil.d("zdl_params", GsonUtils.parseToString(params));
        setHandlerParams(responseHandler, GsonUtils.parseToString(params));
        RequestParams requestParams = new RequestParams(params);
        requestParams.setUseJsonStreamer(true);

        client.post(context, url, generateHeader(SignUtils.getTreeMap(params)), requestParams, contentType, responseHandler);
    }


    /**
     * Serialises the whole map to JSON and sends it as a single field named jsonData. The
     * signature is taken over the original map, not over that field.
     */
    public static void postJsonData(Context context, final String url, final Map<String, String> params, final ResponseHandlerInterface responseHandler) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("jsonData", GsonUtils.parseToString(params));
        setHandlerParams(responseHandler, GsonUtils.parseToString(params));
        LogUtil.d("zdl_url", url);
        LogUtil.d("zdl_params", GsonUtils.parseToString(params));
        client.post(context, url, generateHeader(SignUtils.getTreeMap(params)), requestParams, null, responseHandler);
    }

    /**
     * @param context         上下文
     * @param url             url
     * @param params          json字符串
     * @param responseHandler Handler
     */
    public static void postJSONString(Context context, String url, String params, ResponseHandlerInterface responseHandler) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }
        LogUtil.d("zdl_url", url);
        LogUtil.d("zdl_params", GsonUtils.parseToString(params));
        setHandlerParams(responseHandler, GsonUtils.parseToString(params));
        ByteArrayEntity paramsJson = null;
        try {
            paramsJson = new ByteArrayEntity(params.getBytes("UTF-8"));
            client.post(context, url, generateHeader(SignUtils.getTreeMap(params)), paramsJson, "application/json", responseHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context         上下文
     * @param url             url
     * @param params          json字符串
     * @param responseHandler Handler
     */
    public static void postJSONStringV2(Context context, final String url, final String params, final ResponseHandlerInterface responseHandler) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }
        LogUtil.d("zdl_url", url);
        LogUtil.d("zdl_params", GsonUtils.parseToString(params));
        setHandlerParams(responseHandler, GsonUtils.parseToString(params));
        StringEntity stringEntity = new StringEntity(params, "UTF-8");
        client.post(context, url, generateHeader(SignUtils.getTreeMap(params)), stringEntity, "application/json", responseHandler);
    }

    /**
     * Sends the JSONObject's text as UTF-8 bytes. If encoding throws, byteArrayEntity stays null
     * and the post goes ahead with it.
     */
    public static void postJsonObject(Context context, String url, JSONObject params, AsyncHttpResponseHandler responseHandler) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }

        LogUtil.d("zdl_url", url);
        LogUtil.d("zdl_params", GsonUtils.parseToString(params));
        setHandlerParams(responseHandler, GsonUtils.parseToString(params));
        ByteArrayEntity byteArrayEntity = null;
        try {

            byteArrayEntity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Replaces the SSL socket factory on the shared client. Every later HTTPS request from any
        // method uses this factory, not just this one.
        RestUtils.client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        // Signed over the JSONObject's text form, the same text that makes up the body.
        RestUtils.client.post(context, url, generateHeader(SignUtils.getTreeMap(params.toString())), byteArrayEntity, "application/json", responseHandler);

    }


    /**
     * URL-encoded form POST of the map, signed over the same map.
     */
    public static void postFormData(Context context, String url, Map<String, String> params, ResponseHandlerInterface responseHandler) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }

        LogUtil.d("zdl_url", url);
        LogUtil.d("zdl_params", GsonUtils.parseToString(params));
        setHandlerParams(responseHandler, GsonUtils.parseToString(params));
        RequestParams requestParams = new RequestParams(params);

        client.post(context, url, generateHeader(SignUtils.getTreeMap(params)), requestParams, "application/x-www-form-urlencoded", responseHandler);
    }


    /**
     * Builds a JSON body from map entries of any value type. A null map yields an empty body.
     */
    public static void postJsonObject(Context context, String url, Map<String, Object> params, ResponseHandlerInterface responseHandler) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }

        final RequestParams info = new RequestParams();
        info.setUseJsonStreamer(true);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                info.put(entry.getKey(), entry.getValue());
            }

        }
        LogUtil.d("zdl_url", "post: url = " + url);
        // The log and the handler receive RequestParams.toString(), not the JSON that the streamer
        // actually sends.
        LogUtil.d("zdl_params", "post: params = " + info.toString());
        setHandlerParams(responseHandler, info.toString());
        client.post(context, url, generateHeader(SignUtils.getTreeMap(params)), info, null, responseHandler);
    }

    /**
     * 下载文件
     *
     * @param context
     * @param url             路径
     * @param responseHandler
     */
    public static void downloadFile(Context context, String url, ResponseHandlerInterface responseHandler) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }

        client.get(context, url, responseHandler);
    }

    /**
     * Multipart upload of every path under the single field "files". A null list gives an empty
     * file list, and the signature covers an empty string rather than the files.
     */
    public static void postFile(Context context, String url, List<String> filePath, ResponseHandlerInterface responseHandler) {
        if (!isNetworkConnected(context)) {
            EventBus.getDefault().post(generateErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), (String) responseHandler.getTag());
            return;
        }
        RequestParams params = new RequestParams();
        List<File> files = new ArrayList<>();
        for (int i = 0; filePath != null && i < filePath.size(); i++) {
            // Inserting at index i on a list that grows by one each pass just appends, keeping the
            // caller's order.
            files.add(i, new File(filePath.get(i)));
        }
        params.put("files", files);
        client.post(context, url, generateHeader(SignUtils.getTreeMap("")), params, null, responseHandler);
    }

    /**
     * The true flag lets requests that are already running be interrupted, not just those still
     * waiting in the queue.
     */
    public static void cancelRequestHandleByContext(Context context) {
        client.cancelRequests(context, true);
    }

    public static void cancelRequestHandleByTag(String tag) {
        client.cancelRequestsByTAG(tag, true);
    }


    /**
     * Reports true while a network is still connecting, so a request may go out before the link is
     * fully up. Reading the active network requires the network-state permission.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Wraps a code and message in an ErrorEntity for the offline event posted by the send methods.
     */
    private static ErrorEntity generateErrorEntity(String code, String error) {
        ErrorEntity errorEntity = new ErrorEntity();
        errorEntity.setResult(String.valueOf(code));
        errorEntity.setDesc(error);
        return errorEntity;
    }

    /**
     * Joins the entries as key=value pairs separated by &, in the map's own iteration order, with
     * no URL-encoding. An empty or null value gives "key=". For example, a=1 and b=null become
     * "a=1&b=". A null or empty map returns null rather than an empty string.
     */
    public static String map2String(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (query.length() > 0) {
                query.append("&");
            }
            String value = entry.getValue();
            if (TextUtils.isEmpty(entry.getValue())) {
                value = "";
            }
            query.append(entry.getKey()).append("=").append(value);
        }
        return query.toString();
    }

    /**
     * Builds the registry the shared client is created with at class load. If obtaining the
     * default SSL factory throws, it returns null instead of a registry.
     */
    private static SchemeRegistry getSchemeRegistry() {
        SSLSocketFactory sslSocketFactory;
        int socketTimeOut = 30 * 1000;

        try {
            sslSocketFactory = SSLSocketFactory.getSocketFactory();
        } catch (Exception e) {
            return null;
        }

        BasicHttpParams params = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(params, socketTimeOut);
        HttpConnectionParams.setSoTimeout(params, socketTimeOut);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // HTTP is served by a plain socket factory on 80 and HTTPS by the SSL factory on 443.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

        return schemeRegistry;
    }


    /**
     * Hands the request's JSON params to handlers that keep them (the ext handlers).
     */
    private static void setHandlerParams(ResponseHandlerInterface handler, String params) {
        // Only this handler type stores the request JSON; any other handler passes through
        // unchanged.
        if (handler instanceof GsonObjectHttpResponseHandler) {
            ((GsonObjectHttpResponseHandler<?>) handler).setParams(params);
        }
    }
}
