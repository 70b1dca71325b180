/*
 * Handles a failed sign-in request by showing the network-failure toast. The throwable is not
 * inspected, so every error gets the same message.
 */
package com.garvara.presentation.login;

import com.garvara.component.Global;
import com.garvara.component.utils.ToastUtils;

import rx.functions.Action1;

final class SignInErrorAction implements Action1<Throwable> {
    final SignInClickAction signInAction;

    SignInErrorAction(SignInClickAction action) {
        this.signInAction = action;
    }

    @Override
    public final void call(Throwable throwable) {
        ToastUtils.show(Global.getApplication(), "登录失败，请检测网络");
    }
}
