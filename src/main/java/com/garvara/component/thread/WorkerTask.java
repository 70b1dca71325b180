/*
 * Starts by handing a WorkerJob wrapping itself to a pool; isStarted reads a package-visible flag
 * that this class never sets.
 */
package com.garvara.component.thread;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task that is marked started once a pool thread has picked up its job.
 */
public class WorkerTask {
    final AtomicBoolean started = new AtomicBoolean(false);

    public final void start(ThreadPool pool) {
        pool.submit(new WorkerJob(this));
    }

    public final boolean isStarted() {
        return started.get();
    }
}
