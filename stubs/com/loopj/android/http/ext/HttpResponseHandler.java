// Stand-in for com.loopj.android.http.ext, an extension that the served android-async-http
// 1.4.11 lacks: parses the body into T and posts the outcome on the app's EventBus under the
// handler's tag. Result "000": the parsed object. Result "100" (login expired): also "expired"
// under tag "loginExpired". Any other result, an unreadable body or a failed request: an
// ErrorEntity (result code and message).
package com.loopj.android.http.ext;

import android.content.Context;

import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;

import cz.msebera.android.httpclient.Header;

public class HttpResponseHandler<T> extends GsonObjectHttpResponseHandler<T> {

    public static final String SUCCESS_CODE = "000";
    public static final String EXPIRED_CODE = "100";

    protected final Context context;

    public HttpResponseHandler(Class<T> clazz, String tag, Context context) {
        super(clazz);
        this.context = context;
        setTag(tag);
    }

    private String tag() {
        Object tag = getTag();
        return tag == null ? null : tag.toString();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response) {
        if (response == null) {
            EventBus.getDefault().post(new ErrorEntity(String.valueOf(statusCode), rawJsonResponse), tag());
            return;
        }
        BaseEntity entity;
        if (response instanceof BaseEntity) {
            entity = (BaseEntity) response;
        } else {
            // beans that don't extend BaseEntity: the result and desc of the body itself
            entity = new BaseEntity();
            try {
                org.json.JSONObject body = new org.json.JSONObject(rawJsonResponse);
                entity.setResult(body.optString("result", SUCCESS_CODE));
                entity.setDesc(body.optString("desc", null));
            } catch (org.json.JSONException e) {
                entity.setResult(SUCCESS_CODE);
            }
        }
        if (EXPIRED_CODE.equals(entity.getResult())) {
            EventBus.getDefault().post("expired", "loginExpired");
        }
        if (SUCCESS_CODE.equals(entity.getResult())) {
            EventBus.getDefault().post(response, tag());
        } else {
            EventBus.getDefault().post(new ErrorEntity(entity.getResult(), entity.getDesc()), tag());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        EventBus.getDefault().post(new ErrorEntity(String.valueOf(statusCode), "网络请求失败，请检查您的网络"), tag());
    }
}
