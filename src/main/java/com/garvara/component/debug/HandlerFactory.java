/*
 * Singleton factory whose handler is bound to the trace looper, so everything posted through it
 * runs on the trace thread in post order.
 */
package com.garvara.component.debug;

import android.os.Handler;

import com.garvara.component.utils.Singleton;

/**
 * The handler that posts work to the trace thread.
 */
final class HandlerFactory extends Singleton<Handler, Void> {
    @Override
    protected Handler create(Void param) {
        return new Handler(Tracer.getTraceLooper());
    }
}
