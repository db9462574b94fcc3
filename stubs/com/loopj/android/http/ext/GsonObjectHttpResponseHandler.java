// Stand-in for com.loopj.android.http.ext, an extension that the served android-async-http
// 1.4.11 lacks: a text response handler that parses the body with Gson into T and hands both
// the raw text and the parsed object to onSuccess (on the main thread, as the library
// delivers). A body that is empty or does not parse gives a null object.
package com.loopj.android.http.ext;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;

public abstract class GsonObjectHttpResponseHandler<T> extends TextHttpResponseHandler {

    private static final Gson GSON = new Gson();

    private final Type type;
    private String params;

    public GsonObjectHttpResponseHandler(Class<T> clazz) {
        super(DEFAULT_CHARSET);
        this.type = resolveType(clazz);
    }

    /** T as the subclass states it (keeps generic arguments), else the given class. */
    private Type resolveType(Class<T> clazz) {
        Type sup = getClass().getGenericSuperclass();
        if (sup instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return clazz;
    }

    /** The JSON text of the request's parameters, kept for logging and retries. */
    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(statusCode, headers, responseString, parse(responseString));
    }

    @SuppressWarnings("unchecked")
    protected T parse(String body) {
        if (type == String.class) {
            return (T) body;
        }
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response);

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
