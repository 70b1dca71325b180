/*
 * Wraps the caller's logout callback. When the logout is reported done, it moves the manager to
 * NOT_LOGIN, posts a LogoutCompletionTask on the given handler to finish and notify, then releases
 * the wake lock.
 */
package com.garvara.component.account.login;

import android.os.Handler;

final class LogoutFinishedCallback implements LoginBasic.LogoutCallback {
    final LoginBasic.LogoutArgs args;
    final LoginBasic.LogoutCallback callback;
    final Handler handler;
    final LoginManager manager;

    LogoutFinishedCallback(LoginManager manager, Handler handler, LoginBasic.LogoutArgs args, LoginBasic.LogoutCallback callback) {
        this.manager = manager;
        this.handler = handler;
        this.args = args;
        this.callback = callback;
    }

    @Override // com.garvara.component.account.login.LoginBasic.LogoutCallback
    public final void onLogoutFinished() {
        // The status change runs on the reporting thread, before posting, so it does not wait on
        // the handler's queue.
        this.manager.tryTransition(LoginManager.LoginStatus.NOT_LOGIN);
        LoginManager.postToHandler(this.handler, new LogoutCompletionTask(this));
        LoginManager.releaseWakeLock(this.manager);
    }
}
