/*
 * Runs when starting doOauthVerify throws: it answers code 3 and clears oauthInProgress, so the
 * next oauthLogin is accepted instead of getting code 4.
 */
package com.garvara.presentation.browser.handler;

import com.garvara.component.jsbridge.ICallBackFunction;

import rx.functions.Action1;

final class OauthVerifyErrorAction implements Action1<Throwable> {
    final AccountBridgeHandler handler;
    final ICallBackFunction      function;

    OauthVerifyErrorAction(AccountBridgeHandler handler, ICallBackFunction callBackFunction) {
        this.handler = handler;
        this.function = callBackFunction;
    }

    @Override
    public final void call(Throwable throwable) {
        this.function.onCallBack(3);
        this.handler.oauthInProgress = false;
    }
}
