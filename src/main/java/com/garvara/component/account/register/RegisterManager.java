/*
 * Front for registration: it hands each request to the agent, wrapping the callback so the result
 * reaches the caller on the given handler, or through ThreadUtils when the handler is null.
 */
package com.garvara.component.account.register;

import android.os.Handler;

public class RegisterManager implements RegisterBasic {
    private final RegisterAgent agent;

    public RegisterManager(RegisterAgent agent) {
        this.agent = agent;
    }

    public RegisterAgent getAgent() {
        return this.agent;
    }

    public void register(RegisterBasic.RegisterArgs args, RegisterBasic.RegisterCallback callback, Handler handler) {
        this.agent.register(args, new RegisterResultDispatcher(this, handler, callback));
    }
}
