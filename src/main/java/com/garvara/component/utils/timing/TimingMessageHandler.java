/*
 * Adapts a Handler callback to TimingManager: each message goes to the manager's handleMessage and
 * is reported as handled.
 */
package com.garvara.component.utils.timing;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every handler message to the owning {@link TimingManager}.
 */
final class TimingMessageHandler implements Handler.Callback {

    final TimingManager timingManager;

    TimingMessageHandler(TimingManager timingManager) {
        this.timingManager = timingManager;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        timingManager.handleMessage(msg);
        // Returning true marks the message as consumed, so the Handler's own handleMessage is not
        // called afterwards.
        return true;
    }
}
