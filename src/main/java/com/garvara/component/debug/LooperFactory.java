/*
 * Singleton factory: the first get starts one TraceThread named Tracer and returns its looper, and
 * later gets return that same looper without starting another thread.
 */
package com.garvara.component.debug;

import android.os.Looper;

import com.garvara.component.utils.Singleton;

/**
 * Starts the shared trace thread once and hands out its looper.
 */
final class LooperFactory extends Singleton<Looper, Void> {
    @Override
    protected Looper create(Void param) {
        Tracer.TraceThread thread = new Tracer.TraceThread("Tracer");
        thread.start();
        return thread.getLooper();
    }
}
