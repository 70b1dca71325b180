/*
 * Delivers a login result on the chosen thread. On success it reads the account from the result
 * bundle under "account" and passes it, with the caller's original login arguments, to the
 * manager's monitor; it then forwards the code and bundle to the caller's callback when there is
 * one.
 */
package com.garvara.component.account.login;

import android.os.Bundle;

import com.garvara.component.account.Account;

final class LoginResultRunnable implements Runnable {

    LoginResultRunnable(LoginCallbackHandler owner, boolean success, Bundle extras, int code){
        this.owner = owner;
        this.success = success;
        this.extras = extras;
        this.resultCode = code;
    }

    @Override
    public final void run() {
        if (success) {
            Account account = extras.getParcelable("account");
            LoginManager.LoginMonitor monitor = owner.manager.monitor;
            if (monitor != null) {
                monitor.onLogin(owner.args, account);
            }
        }

        if (owner.callback != null) {
            owner.callback.onLoginFinished(resultCode, extras);
        }
    }

    final LoginCallbackHandler owner;

    final boolean success;

    final Bundle extras;

    final int resultCode;
}
