/*
 * Checks two threading helpers under Robolectric. UIAsyncTask does its work on a thread other than
 * the main one, and reaches FINISHED only once the main looper runs its queued completion.
 * ThreadPool runs submitted jobs on threads set to the pool's priority, with a WorkerTask started
 * on that pool. Both tests block on the background result with a timeout rather than spinning.
 */
package com.garvara.component.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * UIAsyncTask works in the background and finishes on the main thread; a pool's
 * threads run its jobs at the pool's priority.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadTest {

    @Test
    public void asyncTaskRunsInBackgroundAndFinishesOnMain() throws Exception {
        final AtomicReference<Thread> worker = new AtomicReference<>();
        UIAsyncTask<Void, Void, String> task = new UIAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground() {
                worker.set(Thread.currentThread());
                return "done";
            }
        };
        task.execute();
        // get returns the background result as soon as doInBackground ends, waiting at most 5
        // seconds.
        assertEquals("done", task.get(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        // Still RUNNING: the finishing step is posted to the main looper, which has not been run
        // yet.
        assertEquals(UIAsyncTask.Status.RUNNING, task.getStatus());

        // Running the main queue delivers that step, which moves the task to FINISHED.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UIAsyncTask.Status.FINISHED, task.getStatus());
    }

    @Test
    public void poolJobsRunAtThePoolPriority() throws Exception {
        // One thread at the lowest priority, so a job reading its own priority shows what the pool
        // applied.
        ThreadPool pool = new ThreadPool("worker", 1, Process.THREAD_PRIORITY_LOWEST);
        WorkerTask task = new WorkerTask();
        task.start(pool);

        final AtomicInteger priority = new AtomicInteger(Integer.MIN_VALUE);
        final CountDownLatch done = new CountDownLatch(1);
        pool.submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jc) {
                priority.set(Process.getThreadPriority(Process.myTid()));
                done.countDown();
                return null;
            }
        });
        // The latch makes the job's write of the priority visible here, and fails the test if the
        // job has not run within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(task.isStarted());
        assertEquals(Process.THREAD_PRIORITY_LOWEST, priority.get());
    }
}
