/*
 * Success side of the password sign-in. A response whose result exists with ret 0 becomes the app
 * session: the token and user name are stored globally, red-point data is reloaded, the signature
 * is refreshed and the sign-in is reported to MobclickAgent. The user is then saved on the io
 * scheduler, and UserSyncSubscriber answers the page on the main thread. Any other response,
 * including one with a null result, answers code 1.
 */
package com.garvara.presentation.browser.handler;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.component.Global;
import com.garvara.component.jsbridge.ICallBackFunction;
import com.garvara.manager.service.RedPointManager;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

final class LoginSuccessAction implements Action1<SigninProto.AppSigninInfoRsp> {
    final AccountBridgeHandler handler;
    final WebView view;
    final ICallBackFunction function;

    LoginSuccessAction(AccountBridgeHandler handler, WebView webView, ICallBackFunction callBackFunction) {
        this.handler = handler;
        this.view = webView;
        this.function = callBackFunction;
    }

    @Override
    public final void call(SigninProto.AppSigninInfoRsp appSigninInfoRsp) {
        // 登录成功
        if (appSigninInfoRsp.result != null && appSigninInfoRsp.result.ret == 0) {
            // The token must be stored before getToken below, so that updateSignature works on the
            // new token and not the old one.
            Global.getInstance().setToken(appSigninInfoRsp.token);
            Global.getInstance().setUserName(appSigninInfoRsp.user_name);
            //重新拉取用户对应的红点信息
            RedPointManager.getInstance().init();
            //更新token token发生变化需要重新刷新签名
            Global.IToken iToken = Global.getInstance().getToken();
            if (iToken != null) {
                iToken.updateSignature();
            }

            MobclickAgent.onProfileSignIn(appSigninInfoRsp.user_name);

            // SaveUserOnSubscribe runs on the io scheduler and replaces the stored user row.
            // UserSyncSubscriber then runs on the main thread, where it touches the WebView
            // cookies and sends the final answer of 0, 2 or 3.
            Observable.create(new SaveUserOnSubscribe(this.handler,appSigninInfoRsp.user_name, appSigninInfoRsp.token)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UserSyncSubscriber(this.handler, this.function, this.view));
        } else {
            function.onCallBack(1);
        }
    }
}
