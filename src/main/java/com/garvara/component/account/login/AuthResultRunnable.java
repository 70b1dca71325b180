/*
 * Delivers an auth result on the chosen thread. On success it passes the login arguments and the
 * account, found in the result bundle under "login_args" and "account", to the manager's monitor;
 * in every case it then forwards the original code and bundle to the caller's callback, if there
 * is one.
 */
package com.garvara.component.account.login;

import android.os.Bundle;

import com.garvara.component.account.Account;

final class AuthResultRunnable implements Runnable {

    AuthResultRunnable(AuthCallbackHandler owner, boolean auth, Bundle extras, int code){
        this.owner = owner;
        this.success = auth;
        this.extras = extras;
        this.resultCode = code;
    }

    @Override
    public final void run() {
        if (success) {
            LoginBasic.LoginArgs loginArgs = extras.getParcelable("login_args");
            Account account = extras.getParcelable("account");
            LoginManager.LoginMonitor monitor = owner.manager.monitor;
            if (monitor != null) {
                monitor.onLogin(loginArgs, account);
            }
        }

        if (owner.callback != null) {
            owner.callback.onAuthFinished(resultCode, extras);
        }
    }

    final AuthCallbackHandler owner;

    final boolean success;

    final Bundle extras;

    final int resultCode;
}
