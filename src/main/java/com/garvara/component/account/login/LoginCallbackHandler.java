/*
 * Wraps the caller's login callback. When the agent reports a result, it moves the LoginManager to
 * LOGIN_SUCCEED for code 0 or to NOT_LOGIN otherwise, posts a LoginResultRunnable to the caller's
 * handler or through ThreadUtils, and then releases the wake lock taken by login.
 */
package com.garvara.component.account.login;

import android.os.Bundle;
import android.os.Handler;

import com.garvara.component.utils.ThreadUtils;

final class LoginCallbackHandler implements LoginBasic.LoginCallback {

    LoginCallbackHandler(LoginManager manager, Handler handler, LoginBasic.LoginArgs args, LoginBasic.LoginCallback callback){
        this.manager = manager;
        this.handler = handler;
        // The original arguments are kept so the monitor receives what the caller passed to login.
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final void onLoginFinished(int code, Bundle extras) {
        boolean success = code == 0;

        manager.tryTransition(success ? LoginManager.LoginStatus.LOGIN_SUCCEED
                : LoginManager.LoginStatus.NOT_LOGIN);

        if (handler != null){
            handler.post(new LoginResultRunnable(this, success, extras, code));
        }
        else {
            ThreadUtils.post(new LoginResultRunnable(this, success, extras, code));
        }

        try{
            manager.wakeLock.release();
        }catch (Throwable ignore){
        }
    }

    final LoginManager manager;

    final Handler handler;

    final LoginBasic.LoginArgs args;

    final LoginBasic.LoginCallback callback;
}
