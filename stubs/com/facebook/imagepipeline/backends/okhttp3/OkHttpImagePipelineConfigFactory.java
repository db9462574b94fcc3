// Stand-in for com.facebook.imagepipeline.backends.okhttp3 (Fresco's OkHttp network backend,
// not served in the Fresco version on the class path): an image-pipeline config whose network
// fetcher downloads images with the given OkHttpClient.
package com.facebook.imagepipeline.backends.okhttp3;

import android.content.Context;
import android.os.SystemClock;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpImagePipelineConfigFactory {

    private OkHttpImagePipelineConfigFactory() {
    }

    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient client) {
        return ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new OkHttpFetcher(client));
    }

    /** Fetches each image URI with one OkHttp call; cancelling the request cancels the call. */
    static final class OkHttpFetcher extends BaseNetworkFetcher<FetchState> {
        private final OkHttpClient client;

        OkHttpFetcher(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            return new FetchState(consumer, context);
        }

        @Override
        public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
            final long start = SystemClock.elapsedRealtime();
            // Unlike Fresco's OkHttpNetworkFetcher, which sets a no-store cache control, this
            // request leaves OkHttp's caching to the client.
            Request request = new Request.Builder().url(fetchState.getUri().toString()).get().build();
            final Call call = client.newCall(request);
            fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
                @Override
                public void onCancellationRequested() {
                    // Cancels on whatever thread asks, the main one included; Fresco's fetcher
                    // moves a main-thread cancel to a background executor.
                    call.cancel();
                }
            });
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    if (c.isCanceled()) {
                        callback.onCancellation();
                    } else {
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onResponse(Call c, Response response) {
                    ResponseBody body = response.body();
                    try {
                        if (!response.isSuccessful() || body == null) {
                            callback.onFailure(new IOException("Unexpected HTTP code " + response.code()));
                            return;
                        }
                        long length = body.contentLength();
                        callback.onResponse(body.byteStream(), length < 0 ? -1 : (int) length);
                    } catch (Exception e) {
                        callback.onFailure(e);
                    } finally {
                        if (body != null) {
                            body.close();
                        }
                    }
                }
            });
        }
    }
}
