package com.garvara.component.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs {@link #doInBackground()} on a background executor and reports the
 * completion to the main thread, where the task is marked
 * {@link Status#FINISHED}.
 */
public abstract class UIAsyncTask<Params, Progress, Result> {

    /**
     * Threads come from a shared factory, so every task submitted here gets the same thread naming
     * and priority.
     */
    private static final ThreadFactory threadFactory = new PriorityThreadFactory();
    /**
     * With one core thread and this queue holding 10, extra threads start only once 10 runnables
     * are waiting. With 128 threads busy and the queue full, execute throws
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    private static final Executor threadPoolExecutor = new ThreadPoolExecutor(1, 128, 1L, TimeUnit.SECONDS,
            workQueue, threadFactory);

    /**
     * An {@link Executor} that executes tasks one at a time in serial order.
     * This serialization is global to a particular process.
     */
    private static final Executor serialExecutor = new SerialExecutor();

    /**
     * The serial executor is the default, so execute() runs tasks one at a time across the whole
     * process.
     */
    private static volatile Executor defaultExecutor = serialExecutor;

    /**
     * Volatile because the submitting thread writes RUNNING and the handler's thread writes
     * FINISHED.
     */
    private volatile Status status = Status.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set when the worker starts, so UIFutureTask.done() posts a completion only for tasks that
     * never ran.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;

    /**
     * Creates a new asynchronous task.
     */
    public UIAsyncTask() {
        // The worker is built first because the future wraps it.
        worker = new TaskCallable<Result>(this);
        future = new UIFutureTask<Result>(this, worker);
    }

    /**
     * Indicates the current status of the task. Each status will be set only
     * once during the lifetime of a task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    protected abstract Result doInBackground();

    final Result postResult(Result result) {
        // "what" 1 is the completion message, handled on the handler's looper, where the status
        // becomes FINISHED.
        Message message = InternalHandlerHolder.handler.obtainMessage(1, new TaskMessage<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * Returns the current status of this task.
     * 
     * @return The current status.
     */
    public final Status getStatus() {
        return status;
    }

    /**
     * Called on the handler's thread for progress messages; does nothing.
     */
    protected static void onProgressUpdate() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * The flag is set before the future is cancelled, so isCancelled() is already true by the time
     * done() runs.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        return future.get(timeout, unit);
    }

    /**
     * Executes the task with the specified parameters on the default executor.
     * The task returns itself (this) so that the caller can keep a reference
     * to it.
     * 
     * @param params The parameters of the task.
     * @return This instance of UIAsyncTask.
     */
    public final UIAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    /**
     * Executes the task with the specified parameters on the given executor.
     * The task returns itself (this) so that the caller can keep a reference
     * to it. A task can be executed only once.
     * 
     * @param executor The executor to use.
     * @param params The parameters of the task.
     * @return This instance of UIAsyncTask.
     */
    @SuppressWarnings("incomplete-switch")
    public final UIAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        // A task runs at most once: both RUNNING and FINISHED are rejected.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        // Set before submission, so a second execute call fails even if the future has not
        // started.
        status = Status.RUNNING;

        // Must be stored before the future is handed to the executor.
        worker.params = params;

        executor.execute(future);

        return this;
    }

    public final UIAsyncTask<Params, Progress, Result> executeOnThreadPool(ThreadPool pool, Params... params) {
        return executeOnExecutor(pool.executor, params);
    }

    /**
     * Runs a plain Runnable on the default executor, with no status tracking or completion
     * message.
     */
    public static void execute(Runnable runnable) {
        defaultExecutor.execute(runnable);
    }

    /**
     * The handler is created when this holder is first touched, which is the first postResult
     * call.
     */
    static final class InternalHandlerHolder {
        static final InternalHandler handler;

        static {
            // Uses the main looper when there is one, and otherwise the looper of the thread that
            // first posts a result.
            if (Looper.getMainLooper() != null) {
                handler = new InternalHandler(Looper.getMainLooper());
            } else {
                handler = new InternalHandler(Looper.myLooper());
            }
        }
    }

    private static final class InternalHandler extends Handler {
        public InternalHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @SuppressWarnings({
                "unchecked"
        })
        @Override
        public final void handleMessage(Message msg) {
            TaskMessage result = (TaskMessage) msg.obj;
            switch (msg.what) {
                case 1:
                    // The task is marked finished whether or not it was cancelled
                    result.task.isCancelled();
                    result.task.status = Status.FINISHED;
                    break;
                case 2:
                    onProgressUpdate();
                    break;
            }
        }
    }

    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;

        WorkerCallable() {
        }
    }

    /**
     * One static instance, so the serialization is per process. Each runnable is wrapped so that
     * finishing it starts the next one.
     */
    static final class SerialExecutor implements Executor {
        final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
        Runnable active;

        @Override
        public final synchronized void execute(final Runnable r) {
            tasks.offer(new SerialRunnable(this, r));
            // A null active means nothing is running, so start now. Otherwise the running wrapper
            // starts this one when it finishes.
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * When the queue is empty, active becomes null, so the next execute call starts its
         * runnable directly.
         */
        protected final synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                threadPoolExecutor.execute(active);
            }
        }
    }

    private static final class TaskMessage<Data> {
        final UIAsyncTask task;
        final Data[] data;

        TaskMessage(UIAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
