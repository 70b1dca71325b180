/*
 * Debounced click listener that SplashActivity's view binder attaches to splash_image; doClick
 * runs for the clicks the ButterKnife base class lets through and calls switchToTab.
 */
package com.garvara.presentation.splash;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SplashImageClickListener extends DebouncingOnClickListener {
    final SplashActivity activity;
    final SplashActivity$$ViewBinder binder;

    SplashImageClickListener(SplashActivity$$ViewBinder binder, SplashActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.switchToTab();
        return;
    }
}
