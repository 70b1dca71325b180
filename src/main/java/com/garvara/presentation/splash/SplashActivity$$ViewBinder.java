/*
 * ButterKnife binder for SplashActivity. It looks up the required splash_image view and routes its
 * clicks to switchToTab through a debouncing listener; unbind does nothing because no fields are
 * bound.
 */
package com.garvara.presentation.splash;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {

    public SplashActivity$$ViewBinder() {
        super();
        return;
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.splash_image, "method \'switchToTab\'")).setOnClickListener(new SplashImageClickListener(this, target));
        return;
    }

    @Override
    public void unbind(T target) {
    }
}
