/*
 * Receives the outcome of saving the signed-in user locally. A value means the save finished, so
 * it posts LoginOrLogoutEvent(1) on the global bus and closes the login activity. An error shows
 * the network-failure toast and leaves the screen open.
 */
package com.garvara.presentation.login;

import com.garvara.component.Global;
import com.garvara.component.utils.ToastUtils;
import com.garvara.manager.config.ZNBConfig;

import rx.Subscriber;

final class LoginResultSubscriber extends Subscriber<String> {
    final LoginPresenter presenter;

    LoginResultSubscriber(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        ToastUtils.show(Global.getApplication(), "登录失败，请检测网络");
    }

    @Override
    public final void onNext(String s) {
        // The emitted token is not read; only its arrival matters.
        Global.getInstance().getBus()
                .post(new ZNBConfig.LoginOrLogoutEvent(1));
        presenter.view.finish();
    }
}
