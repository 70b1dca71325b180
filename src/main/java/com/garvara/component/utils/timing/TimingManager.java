/*
 * Runs a message's obj when it is a Runnable; any other obj is ignored.
 */
package com.garvara.component.utils.timing;

import android.os.Message;

/**
 * Runs the timed work that arrives as a message's Runnable.
 */
public final class TimingManager {

    void handleMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
