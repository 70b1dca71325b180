/*
 * Callback handed to the agent. When a result arrives, it packs the code and extras into a
 * RegisterResultTask and posts it, so the caller's callback runs on the handler the caller chose
 * rather than on the agent's thread.
 */
package com.garvara.component.account.register;

import android.os.Bundle;
import android.os.Handler;

import com.garvara.component.utils.ThreadUtils;

final class RegisterResultDispatcher implements RegisterBasic.RegisterCallback {
    final RegisterBasic.RegisterCallback callback;
    final Handler handler;
    final RegisterManager manager;

    RegisterResultDispatcher(RegisterManager manager, Handler handler, RegisterBasic.RegisterCallback callback) {
        this.manager = manager;
        this.handler = handler;
        this.callback = callback;
    }

    @Override // com.garvara.component.account.register.RegisterBasic.RegisterCallback
    public final void onRegisterFinished(int result, Bundle extras) {
        Runnable task = new RegisterResultTask(this, result, extras);
        // A null handler falls back to ThreadUtils.post, which decides the target thread.
        if (this.handler != null) {
            this.handler.post(task);
        } else {
            ThreadUtils.post(task);
        }
    }
}
