/*
 * Drives the splash screen. initInSplashActivity inflates the layout, binds the views and, when a
 * valid cached splash entry exists, shows its cover image with a click handler. When SplashView
 * reports it is displayed, onDisplay starts a web view warmup and the main chain. That chain runs
 * GuidFetcher on io, then GuidToIndexFunc and IndexToBundleFunc, then ToTabOnDataAction or
 * StartErrorHandler on the main thread. Data and most errors end in proceedToMain, which forwards
 * the cover url if it was clicked, switches tabs and refreshes the config.
 */
package com.garvara.presentation.splash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garvara.proto.appserver.config.ConfigProto;

import com.alibaba.fastjson.JSON;
import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.app.BasePresenter;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.splash.widget.SplashView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivityPresenter extends BasePresenter<SplashActivity> implements SplashView.OnDisplayListener {
    /**
     * Set by CoverClickAction and read in proceedToMain to decide whether schemaUrl is forwarded.
     */
    boolean imageClicked;
    @Bind(value = {R.id.splash_image})
    AsyncImageView mImageCover;
    @Bind(value = {R.id.default_slpash})
    View mDefaultView;
    String schemaUrl;
    static final String tag = SplashActivity.class.getSimpleName();
    SplashView splashView;

    public SplashActivityPresenter(@NonNull SplashActivity view) {
        super(view);
        this.splashView = null;
        this.imageClicked = false;
        this.schemaUrl = null;
        return;
    }

    public void initInSplashActivity() {
        // The layout root must be a SplashView, because its display callback is what triggers
        // onDisplay.
        this.splashView = ((SplashView) this.view.getLayoutInflater().inflate(R.layout.activity_splash, null));
        this.splashView.setDisplayListenr(this);
        this.view.setContentView(this.splashView);
        ButterKnife.bind(this, this.splashView);
        ZNBConfig.getInstance();
        Global.getInstance().getBus().register(this);
        String splashJson = PreferenceManager.getGlobalPreference(Global.getApplication(), "g").getString("s_id", null);
        if (!TextUtils.isEmpty(splashJson)) {
            ConfigProto.AppConfigSplash splash = JSON.parseObject(splashJson, ConfigProto.AppConfigSplash.class);
            if (splash != null) {
                // The entry is shown only while expired, in seconds, is later than the current
                // time in seconds, enable is set and image_url is non-empty. For example, expired
                // 1000 passes at 999 s and fails at 1000 s.
                if ((splash.expired > System.currentTimeMillis() / 1000) && (splash.enable) && (!TextUtils.isEmpty(splash.image_url))) {
                    this.mImageCover.setVisibility(View.VISIBLE);
                    this.mImageCover.setAsyncImage(splash.image_url);
                    // throttleFirst drops taps that come within 1000 ms of the last accepted tap.
                    this.addSubscription(RxView.clicks(this.mImageCover).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new CoverClickAction(this, splash)));
                    // The default image is hidden only when the cover image is shown.
                    this.mDefaultView.setVisibility(View.GONE);
                }
            }
        }
        return;
    }

    @Override
    public void onDisplay() {
        // The start time is taken when the view is displayed, so IndexToBundleFunc measures the
        // minimum splash time from this point.
        long startTime = System.currentTimeMillis();
        this.addSubscription(Observable.create(new WebViewWarmup(this)).subscribe(new EmptyVoidObserver(this)));
        // Everything up to IndexToBundleFunc runs off the main thread; observeOn moves the final
        // callbacks to the main thread, where the next activity can be started.
        this.addSubscription(Observable.create(new GuidFetcher(this)).subscribeOn(Schedulers.io()).map(new GuidToIndexFunc(this)).flatMap(new IndexToBundleFunc(this, startTime)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToTabOnDataAction(this), new StartErrorHandler(this)));
        return;
    }

    @Override
    public void release() {
        super.release();
        // Unregisters from the bus that initInSplashActivity registered with.
        Global.getInstance().getBus().unregister(this);
        return;
    }

    final void proceedToMain() {
        if (this.imageClicked) {
            // Creates the extras bundle when no cached index supplied one, so the schema still
            // reaches the main screen.
            if (this.view.extras == null) {
                this.view.extras = new Bundle();
            }
            this.view.extras.putString("schema", this.schemaUrl);
        }
        this.view.switchToTab();
        // The config refresh starts after switching, and ConfigSubscriber stores its result; this
        // subscription is not passed to addSubscription.
        ZNBService.getInstance().getConfig(ZNBConfig.getInstance().getToken()).subscribe(new ConfigSubscriber(this));
        return;
    }
}
