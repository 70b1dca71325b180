/*
 * Runnable that cancels the OkHttp call held by a FetchCancelCallbacks instance when an executor
 * runs it.
 */
package com.garvara.manager.service;

final class CancelCallRunnable implements Runnable {
    final FetchCancelCallbacks callbacks;

    CancelCallRunnable(FetchCancelCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public final void run() {
        this.callbacks.call.cancel();
    }
}
