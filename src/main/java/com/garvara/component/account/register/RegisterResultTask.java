/*
 * Runnable that delivers a stored result code and extras to the caller's callback once it is run.
 * It reaches that callback through the dispatcher it was built from.
 */
package com.garvara.component.account.register;

import android.os.Bundle;

final class RegisterResultTask implements Runnable {
    final Bundle extras;
    final RegisterResultDispatcher finishedCallback;
    final int resultCode;

    RegisterResultTask(RegisterResultDispatcher finishedCallback, int result, Bundle extras) {
        this.finishedCallback = finishedCallback;
        this.resultCode = result;
        this.extras = extras;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // No callback was supplied, so the result is dropped.
        if (this.finishedCallback.callback != null) {
            this.finishedCallback.callback.onRegisterFinished(this.resultCode, this.extras);
        }
    }
}
