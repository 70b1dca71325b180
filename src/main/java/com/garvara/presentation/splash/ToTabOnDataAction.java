/*
 * Success handler at the end of the splash chain, run on the main thread. It stores a non-null
 * bundle as the activity's extras and then proceeds to the main screen.
 */
package com.garvara.presentation.splash;

import android.os.Bundle;

import com.garvara.component.utils.LogUtil;

import rx.functions.Action1;

final class ToTabOnDataAction implements Action1<Bundle> {
    final SplashActivityPresenter presenter;

    ToTabOnDataAction(SplashActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Bundle bundle) {
        LogUtil.d(SplashActivityPresenter.tag, "start to tab");
        // A null bundle leaves the existing extras untouched.
        if (bundle != null) {
            this.presenter.view.setExtra(bundle);
        }
        this.presenter.proceedToMain();
        return;
    }
}
