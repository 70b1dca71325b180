/*
 * Wraps a fixed-size ThreadPoolExecutor whose threads come from a PriorityThreadFactory; callers
 * submit Job objects and get no result back.
 */
package com.garvara.component.thread;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of threads of one priority that runs jobs.
 */
public class ThreadPool {

    public interface JobContext {
        boolean isCancelled();
    }

    public interface Job<T> {
        T run(JobContext jc);
    }

    /**
     * The android.os.Process priority the pool's threads run at.
     */
    static final class PriorityInfo {
        final int priority;

        PriorityInfo(int priority) {
            this.priority = priority;
        }
    }

    final Executor executor;

    public ThreadPool(String name, int threads) {
        this(name, threads, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public ThreadPool(String name, int threads, int priority) {
        // Core and maximum size are both threads and the queue is unbounded, so the pool never
        // grows past threads, extra jobs wait in order, and execute never rejects for lack of
        // room. threads must be at least 1. The 10-second keep-alive does not apply to core
        // threads by default.
        executor = new ThreadPoolExecutor(threads, threads, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory(name, priority));
    }

    public <T> void submit(final Job<T> job) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The job's return value is discarded.
                job.run(null);
            }
        });
    }
}
