/*
 * Observer that ignores every callback. It is subscribed to the web view warmup only to make the
 * warmup run, and any error from it is swallowed.
 */
package com.garvara.presentation.splash;

import rx.Observer;

final class EmptyVoidObserver implements Observer<Void> {
    final SplashActivityPresenter presenter;

    EmptyVoidObserver(SplashActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompleted() {
        return;
    }

    @Override
    public final void onError(Throwable e) {
        return;
    }

    @Override
    public final void onNext(Void v) {
        return;
    }
}
