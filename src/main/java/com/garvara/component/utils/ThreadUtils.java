/*
 * Posts work to the main thread and tells whether the caller is on it.
 */
package com.garvara.component.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Main thread helpers.
 */
public final class ThreadUtils {

    /**
     * Bound to the main looper once, so posts from any thread run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /**
     * Runs the task later on the main thread.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static boolean isMainThread() {
        // A thread with no looper gets null from myLooper and so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
