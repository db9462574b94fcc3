/*
 * Holds the settings every request builder shares and turns them into an OkHttp Request.Builder.
 * Each setter stores its value and returns this cast to the subclass type T, so calls chain
 * without losing the subclass's own methods. A subclass's build() starts from baseRequest() and
 * adds its own method and body. headers(map) keeps the caller's map itself, so a later addHeader
 * writes into that same map.
 */
package okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp.request.RequestCall;
import okhttp3.Request;

/**
 * Shared part of the request builders: url, tag, headers and the id handed back to callbacks.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    /**
     * PostStringBuilder passes this to RequestCall; it stays 0 unless id() is called.
     */
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        if (headers == null) {
            // Created on first use. LinkedHashMap keeps headers in the order they were added, and
            // a repeated key replaces the earlier value.
            headers = new LinkedHashMap<>();
        }
        headers.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    /**
     * A builder with url, tag and headers applied; null header values are sent as "".
     */
    protected Request.Builder baseRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces any earlier value under the same name, so each map key yields
                // one header.
                builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder;
    }

    public abstract RequestCall build();
}
