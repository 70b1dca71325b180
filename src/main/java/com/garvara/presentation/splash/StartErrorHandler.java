/*
 * Error handler at the end of the splash chain. A missing guid or a NullPointerException shows a
 * fixed failure toast and keeps the splash open. Any other error still proceeds to the main
 * screen.
 */
package com.garvara.presentation.splash;

import com.garvara.component.utils.ToastUtils;
import com.garvara.manager.service.NoGuidError;

import rx.functions.Action1;

final class StartErrorHandler implements Action1<Throwable> {
    final SplashActivityPresenter presenter;

    StartErrorHandler(SplashActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Throwable e) {
        if ((e instanceof NoGuidError)) {
            ToastUtils.show(this.presenter.view, "打开应用失败，稍后重试");
        } else {
            if ((e instanceof NullPointerException)) {
                ToastUtils.show(this.presenter.view, "打开应用失败，稍后重试");
                return;
            }
            // The main screen then opens with whatever extras were set before the error.
            this.presenter.proceedToMain();
        }
        return;
    }
}
