/*
 * Last step of both sign-in paths, running on the main thread. onNext posts LoginOrLogoutEvent(1)
 * and writes the signature cookies into the WebView. It answers 0 when the cookies were written, 2
 * when no token exists and 3 on an exception. An error from the save step is logged and answered
 * with 3, and onCompleted adds nothing.
 */
package com.garvara.presentation.browser.handler;

import com.garvara.component.Global;
import com.garvara.component.jsbridge.ICallBackFunction;
import com.garvara.component.utils.LogUtil;
import com.garvara.manager.config.ZNBConfig;
import com.tencent.smtt.sdk.WebView;

import rx.Subscriber;

final class UserSyncSubscriber extends Subscriber<String> {
    final AccountBridgeHandler handler;
    final ICallBackFunction    function;
    final WebView               view;

    UserSyncSubscriber(AccountBridgeHandler accountBridgeHandler, ICallBackFunction callBackFunction, WebView webView) {
        this.handler = accountBridgeHandler;
        this.function = callBackFunction;
        this.view = webView;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable throwable) {
        LogUtil.e("AccountBridgeHandler", "error", throwable);
        this.function.onCallBack(3);
    }

    @Override
    public final void onNext(String s) {
        // The emitted token is ignored; syncCookies reads the token from Global, which the success
        // action has already set.
        Global.getInstance().getBus().post(new ZNBConfig.LoginOrLogoutEvent(1));

        try {
            if (AccountBridgeHandler.syncCookies(view)) {
                this.function.onCallBack(0);
            } else {
                this.function.onCallBack(2);
            }
        } catch (Exception e) {
            this.function.onCallBack(3);
        }
    }
}
