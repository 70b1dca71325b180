/*
 * Used by ThreadPool to create its workers: each thread is a PriorityThread carrying the pool's
 * priority info and named after the pool with a running number.
 */
package com.garvara.component.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes numbered threads that run at the given android.os.Process priority.
 */
final class PriorityThreadFactory implements ThreadFactory {
    /**
     * Starts at 1 and is shared by all threads of this factory, so names run "name #1", "name #2".
     * It is atomic because threads may be created from several callers at once.
     */
    private final AtomicInteger count = new AtomicInteger(1);
    private final String name;
    private final ThreadPool.PriorityInfo priorityInfo;

    PriorityThreadFactory() {
        this("UIAsyncTask", Process.THREAD_PRIORITY_BACKGROUND);
    }

    PriorityThreadFactory(String name, int priority) {
        this.name = name;
        this.priorityInfo = new ThreadPool.PriorityInfo(priority);
    }

    @Override
    public final Thread newThread(Runnable r) {
        return new PriorityThread(priorityInfo, r, name + " #" + count.getAndIncrement());
    }
}
