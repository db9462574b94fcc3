/*
 * Builds a GET RequestCall from the shared base request and the builder's id.
 */
package okhttp.builder;

import okhttp.request.RequestCall;

/**
 * GET request.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(baseRequest().get().build(), id);
    }
}
