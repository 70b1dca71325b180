/*
 * create starts a background-priority HandlerThread and returns a Handler on its looper; start
 * must come first, because getLooper needs a running thread.
 */
package com.garvara.component.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.garvara.component.utils.Singleton;

final class HandlerSingleton extends Singleton<Handler, Void> {
    @Override
    protected Handler create(Void unused) {
        final HandlerThread ht = new HandlerThread("service_mgr", Process.THREAD_PRIORITY_BACKGROUND);
        ht.start();
        return new Handler(ht.getLooper());
    }
}
