/*
 * Implements Fresco's network fetch on an OkHttpClient: fetch builds a GET from the fetch state's
 * URI, registers cancel callbacks on the producer context, then enqueues the call. The OkHttp
 * callback hands Fresco the response stream and its length, or reports failure or cancellation.
 */
package com.garvara.manager.service;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fresco's network fetcher on OkHttp: each image is one GET, cancelled with its request.
 */
public class OkHttpNetworkFetcher extends BaseNetworkFetcher<FetchState> {

    private final OkHttpClient client;

    /**
     * Runs the cancellation of a call off the main thread.
     */
    final Executor cancellationExecutor;

    public OkHttpNetworkFetcher(OkHttpClient client) {
        this.client = client;
        // Uses the client's own dispatcher pool, so cancelling needs no extra threads.
        this.cancellationExecutor = client.dispatcher().executorService();
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        // No per-request data beyond Fresco's FetchState is kept.
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(FetchState fetchState, final NetworkFetcher.Callback callback) {
        Request request = new Request.Builder().url(fetchState.getUri().toString()).get().build();
        Call call = client.newCall(request);
        // Registered before enqueue, so a cancel from Fresco can reach this call even before it
        // starts.
        fetchState.getContext().addCallbacks(new FetchCancelCallbacks(this, call));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                try {
                    // A non-2xx status is reported as failure; the body is still closed in
                    // finally.
                    if (!response.isSuccessful()) {
                        callback.onFailure(new IOException("Unexpected HTTP code " + response.code()));
                        return;
                    }
                    // -1 means unknown length and is passed on as 0.
                    long length = body.contentLength();
                    // Fresco must consume the stream inside onResponse, since the body is closed
                    // right after it returns.
                    callback.onResponse(body.byteStream(), length < 0 ? 0 : (int) length);
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    body.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failure caused by cancelling the call is reported as cancellation, not as an
                // error.
                if (call.isCanceled()) {
                    callback.onCancellation();
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }
}
