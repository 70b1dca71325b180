/*
 * Future for a UIAsyncTask whose done() makes sure exactly one finish message reaches the handler,
 * and rethrows a failure in doInBackground as a RuntimeException.
 */
package com.garvara.component.thread;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class UIFutureTask<Result> extends FutureTask<Result> {

    final UIAsyncTask task;

    UIFutureTask(UIAsyncTask task, Callable<Result> callable) {
        super(callable);
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void done() {
        try {
            Result result = get();
            // A true flag means TaskCallable has already posted this result.
            if (!task.taskInvoked.get()) {
                task.postResult(result);
            }
        } catch (InterruptedException e) {
            Log.w("UIAsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // Cancelled before call() ran, so nothing was posted; posting null still lets the
            // handler mark the task FINISHED.
            if (!task.taskInvoked.get()) {
                task.postResult(null);
            }
        }
    }
}
