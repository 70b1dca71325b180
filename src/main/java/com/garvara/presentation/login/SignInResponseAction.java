/*
 * Handles the sign-in reply on the main thread. A reply counts as accepted only when its result is
 * present and ret is 0. Then the token and user name are stored in Global, RedPointManager is
 * initialised, and the user is saved on the io scheduler through LocalUserSaveOnSubscribe.
 * LoginResultSubscriber handles that save's outcome on the main thread. Any other reply shows the
 * verification-failure toast and keeps the screen open.
 */
package com.garvara.presentation.login;

import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.component.Global;
import com.garvara.component.utils.ToastUtils;
import com.garvara.manager.service.RedPointManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

final class SignInResponseAction implements Action1<SigninProto.AppSigninInfoRsp> {
    final SignInClickAction signInAction;

    SignInResponseAction(SignInClickAction action) {
        this.signInAction = action;
    }

    @Override
    public final void call(SigninProto.AppSigninInfoRsp appSigninInfoRsp) {
        // result is null-checked first because reading ret from a missing result would throw.
        if (appSigninInfoRsp.result != null && appSigninInfoRsp.result.ret == 0) {
            Global.getInstance().setToken(appSigninInfoRsp.token);
            Global.getInstance().setUserName(appSigninInfoRsp.user_name);
            RedPointManager.getInstance().init();
            Observable.create(new LocalUserSaveOnSubscribe(signInAction.presenter,
                    appSigninInfoRsp.user_name,
                    appSigninInfoRsp.token))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginResultSubscriber(signInAction.presenter));
        } else {
            ToastUtils.show(Global.getApplication(), "验证失败，请检查输入");
        }
    }
}
