/*
 * Job that only records on its WorkerTask that it has started, and returns null as its result.
 */
package com.garvara.component.thread;

final class WorkerJob implements ThreadPool.Job {
    final WorkerTask task;

    WorkerJob(WorkerTask task) {
        this.task = task;
    }

    @Override
    public final Object run(ThreadPool.JobContext jobContext) {
        task.started.set(true);
        return null;
    }
}
