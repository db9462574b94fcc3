/*
 * Builds a POST whose body is a single string. build() falls back to JSON with UTF-8 when no media
 * type was set and to an empty body when no content was set, then hands the request and id to
 * RequestCall.
 */
package okhttp.builder;

import okhttp.request.RequestCall;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST with a string body (JSON by default).
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    /**
     * Parsed once and shared by every instance.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(mediaType == null ? MEDIA_TYPE_JSON : mediaType,
                content == null ? "" : content);
        return new RequestCall(baseRequest().post(body).build(), id);
    }
}
