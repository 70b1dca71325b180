/*
 * Runnable posted once a logout has ended: it lets the manager finish the logout with the original
 * arguments, then notifies the caller's callback if one was given.
 */
package com.garvara.component.account.login;

final class LogoutCompletionTask implements Runnable {
    final LogoutFinishedCallback finishedCallback;

    LogoutCompletionTask(LogoutFinishedCallback finishedCallback) {
        this.finishedCallback = finishedCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoginManager.finishLogout(this.finishedCallback.manager, this.finishedCallback.args);
        // The caller may pass no callback, so null is skipped here.
        if (this.finishedCallback.callback != null) {
            this.finishedCallback.callback.onLogoutFinished();
        }
    }
}
