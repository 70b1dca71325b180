/*
 * Wraps the caller's auth callback for LoginManager. When the agent reports a result, it updates
 * the manager's status, hands the result to an AuthResultRunnable on the caller's handler or, when
 * there is none, through ThreadUtils, and then releases the wake lock the manager took when the
 * auth started.
 */
package com.garvara.component.account.login;

import android.os.Bundle;
import android.os.Handler;

import com.garvara.component.utils.ThreadUtils;

final class AuthCallbackHandler implements LoginBasic.AuthCallback {

    AuthCallbackHandler(LoginManager manager, Handler handler, LoginBasic.AuthCallback callback){
        this.manager = manager;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onAuthFinished(int code, Bundle extras) {
        // Only code 0 counts as success; any other code moves the manager back to NOT_LOGIN.
        boolean auth = code == 0;
        manager.tryTransition(auth ? LoginManager.LoginStatus.LOGIN_SUCCEED
                            : LoginManager.LoginStatus.NOT_LOGIN);

        if (handler != null){
            handler.post(new AuthResultRunnable(this, auth, extras, code));
        }
        else {
            ThreadUtils.post(new AuthResultRunnable(this, auth, extras, code));
        }

        // Released after the result is posted, so a failure to release cannot keep the result from
        // being delivered.
        try{
            manager.wakeLock.release();
        }catch (Throwable ignore){
        }
    }

    final LoginManager manager;

    final Handler handler;

    final LoginBasic.AuthCallback callback;
}
