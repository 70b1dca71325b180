/*
 * Initialises Fresco with the application and a pipeline config whose network fetcher is
 * OkHttpNetworkFetcher on a new OkHttpClient, so image downloads go through OkHttp instead of
 * Fresco's built-in fetcher.
 */
package com.garvara.initialize;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.garvara.component.Global;
import com.garvara.manager.service.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * Sets up Fresco's image pipeline, fetching over OkHttp, before the first image view is inflated.
 */
final class FrescoStep implements Runnable {
    @Override
    public void run() {
        Fresco.initialize(Global.getApplication(), ImagePipelineConfig.newBuilder(Global.getApplication())
                .setNetworkFetcher(new OkHttpNetworkFetcher(new OkHttpClient()))
                .build());
    }
}
