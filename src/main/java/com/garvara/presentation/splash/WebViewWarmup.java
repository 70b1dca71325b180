/*
 * On subscription it creates a web view and the cookie sync manager, and touches the cookie
 * manager and the view's settings. It then tears the view down and completes without emitting
 * items. It has no subscribeOn, so it runs synchronously inside onDisplay.
 */
package com.garvara.presentation.splash;

import com.garvara.component.Global;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import rx.Observable;
import rx.Subscriber;

final class WebViewWarmup implements Observable.OnSubscribe<Void> {
    final SplashActivityPresenter presenter;

    WebViewWarmup(SplashActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Subscriber<? super Void> subscriber) {
        WebView webView = new WebView(this.presenter.view);
        CookieSyncManager.createInstance(Global.getApplication());
        CookieManager.getInstance();
        webView.getSettings();
        webView.removeAllViews();
        webView.onPause();
        // The view is destroyed before completing, so the warmup keeps no web view alive.
        webView.destroy();
        subscriber.onCompleted();
        return;
    }
}
