/*
 * Fresco producer callback that cancels an in-flight OkHttp call when the image request is
 * cancelled. Off the main thread it cancels directly. On the main thread it passes the cancel to
 * the fetcher's cancellation executor, which keeps it off the UI thread.
 */
package com.garvara.manager.service;

import android.os.Looper;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;

import okhttp3.Call;

final class FetchCancelCallbacks extends BaseProducerContextCallbacks {
    final OkHttpNetworkFetcher fetcher;
    final Call call;

    FetchCancelCallbacks(OkHttpNetworkFetcher fetcher, Call call) {
        this.fetcher = fetcher;
        this.call = call;
    }

    @Override
    public final void onCancellationRequested() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.call.cancel();
        } else {
            fetcher.cancellationExecutor.execute(new CancelCallRunnable(this));
        }

    }

}
