/*
 * Callable run by a task's future: runs doInBackground at background thread priority and posts the
 * result to the main-thread handler.
 */
package com.garvara.component.thread;

import android.os.Process;

final class TaskCallable<Result> extends UIAsyncTask.WorkerCallable {

    final UIAsyncTask task;

    TaskCallable(UIAsyncTask task) {
        this.task = task;
    }

    /**
     * {@inheritDoc}
     *
     * @throws Exception if unable to compute a result
     */
    @Override
    public final Result call() throws Exception {
        // Set before the work starts, so UIFutureTask.done sees a result is already posted and
        // does not post a second one.
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return (Result) task.postResult(task.doInBackground());
    }
}
