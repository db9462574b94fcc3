package okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsanix.model.basic_entity.ErrorEntity;

import java.io.IOException;

import okhttp.builder.GetBuilder;
import okhttp.builder.PostStringBuilder;
import okhttp.callback.Callback;
import okhttp.request.RequestCall;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * One OkHttpClient for the app. Requests are built with postString() or get(), sent with
 * build().execute(callback), and cancelled by tag. The body is parsed on OkHttp's worker thread;
 * onSuccess and onError always run on the main thread.
 * <p>
 * A body that is a JSON object with a "result" other than "000" is reported through onError with
 * that result and the body's "desc"; transport failures and HTTP errors come as NETWORK_ERROR_CODE
 * and the HTTP status code.
 */
public class OkHttpUtils {
    public static final String SUCCESS_CODE = "000";
    public static final String NETWORK_ERROR_CODE = "10000";
    public static final String PARSE_ERROR_CODE = "10002";

    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private Context mContext;

    private OkHttpUtils(OkHttpClient okHttpClient, Context context) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
        mContext = context;
    }

    /**
     * Installs the client used from now on. Called once by ApplicationHelper.initOkHttp.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient, Context context) {
        synchronized (OkHttpUtils.class) {
            mInstance = new OkHttpUtils(okHttpClient, context);
        }
        return mInstance;
    }

    /**
     * The installed instance; before initClient a default client is made.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(null, null);
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Context getContext() {
        return mContext;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * Sends the call and reports its outcome to callback (which may be null) on the main thread.
     * A cancelled call reports nothing.
     */
    public void execute(final RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                sendFail(call, new ErrorEntity(NETWORK_ERROR_CODE, "网络请求失败，请检查您的网络"), callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(call, new ErrorEntity(String.valueOf(response.code()), "服务器繁忙，请稍后再试"), callback, id);
                        return;
                    }
                    String body = response.body() == null ? "" : response.body().string();
                    ErrorEntity error = checkResult(body);
                    if (error != null) {
                        sendFail(call, error, callback, id);
                        return;
                    }
                    Object data = callback == null ? null : callback.parseNetworkResponse(body, id);
                    sendSuccess(data, callback, id);
                } catch (Exception e) {
                    sendFail(call, new ErrorEntity(PARSE_ERROR_CODE, "数据解析失败"), callback, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The error a body stands for, or null when it is a success (result "000", no result field, or
     * not a JSON object at all).
     */
    public static ErrorEntity checkResult(String body) {
        JsonElement element;
        try {
            element = new JsonParser().parse(body);
        } catch (Exception e) {
            return null;
        }
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        JsonElement result = object.get("result");
        if (result == null || result.isJsonNull() || !result.isJsonPrimitive()
                || SUCCESS_CODE.equals(result.getAsString())) {
            return null;
        }
        JsonElement desc = object.get("desc");
        return new ErrorEntity(result.getAsString(),
                desc == null || desc.isJsonNull() || !desc.isJsonPrimitive() ? "" : desc.getAsString());
    }

    @SuppressWarnings("unchecked")
    private void sendSuccess(final Object data, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, id);
            }
        });
    }

    private void sendFail(final Call call, final ErrorEntity error, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, error, id);
            }
        });
    }

    /**
     * Cancels every queued or running call whose tag equals tag.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
