/*
 * Supplies the shared machinery for tracing: one background trace thread, reached through lazily
 * created looper and handler singletons, helpers that check for that thread or hand work to it, a
 * root directory for trace output, and Printer implementations. The printers write lines to
 * Logcat, to a file, or to several printers at once. Subclasses get the looper or handler, then
 * route their work through runOnTraceThread or guard it with assertTraceThread.
 */
package com.garvara.component.debug;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Printer;

import com.garvara.component.utils.AssertUtils;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.Singleton;
import com.garvara.component.utils.StorageUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Base class for tracing.
 *
 *
 */

public abstract class Tracer {
    /**
     * Both singletons are keyed by Void, so get is always called with null; the looper or handler
     * is built on first use.
     */
    private static final Singleton<Looper, Void> looperSingleton = new LooperFactory();
    private static Singleton<Handler, Void> handlerSingleton = new HandlerFactory();

    public interface Predicate<T> {
        boolean test(T value);
    }

    public interface Monitor<T> {
        void onMonitor(T value);
    }

    /**
     * get trace root dir.
     */
    public static String getTraceRootDir(Context context) {
        return StorageUtils.getExternalCacheDir(context, "debug", true);
    }

    protected static Looper getTraceLooper() {
        return looperSingleton.get(null);
    }

    protected static Handler getTraceHandler() {
        return handlerSingleton.get(null);
    }

    /**
     * check whether current thread is trace thread or not
     */
    protected static boolean isTraceThread() {
        // Compares the caller's thread with the looper's thread, and the first call also creates
        // the trace looper.
        return Thread.currentThread() == getTraceLooper().getThread();
    }

    /**
     * run code on trace thread
     */
    protected static void runOnTraceThread(Runnable runnable) {
        // Running inline when already on the trace thread avoids a needless post; from any other
        // thread the runnable is queued and runs later, after work already posted.
        if(isTraceThread()) {
            runnable.run();
        } else {
            getTraceHandler().post(runnable);
        }
    }

    /**
     * assert the current thread is the trace thread. An exception will be thrown if it is not
     */
    protected static void assertTraceThread() {
        if(!isTraceThread()) {
            throw new RuntimeException("This should be called only on trace thread, current thread is " + Thread.currentThread());
        }
    }

    /**
     * Redeclares close without throws IOException, so callers can close a printer without a
     * try/catch.
     */
    protected interface CloseablePrinter extends Printer, Closeable {
        public void close();
    }

    /**
     * Printer to log data to Logcat
     */
    protected static class LogcatPrinter implements CloseablePrinter {
        private final int priority;
        private final String tag;

        public LogcatPrinter(int priority, String tag) {

            this.priority = priority;
            this.tag = tag;
        }

        @Override
        public void println(String x) {
            LogUtil.println(priority, tag, x);
        }

        @Override
        public void close() {
            // Nothing is owned here to close, so closing only flushes LogUtil.
            LogUtil.flush();
        }
    }

    /**
     * Printer to log data to a file
     */
    protected static class FilePrinter implements CloseablePrinter {
        private final BufferedWriter writer;

        public FilePrinter(File file) {
            this(file, false);
        }

        public FilePrinter(File file, boolean append) {
            AssertUtils.assertTrue(file != null);

            BufferedWriter writer;
            try {
                // If the file cannot be opened, writer stays null and both println and close do
                // nothing, so the constructor never throws IOException.
                writer = new BufferedWriter(new FileWriter(file, append));
            } catch (IOException e) {
                writer = null;
            }
            this.writer = writer;
        }

        @Override
        public void close() {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // never harm caller
                }
            }
        }

        @Override
        public void println(String x) {
            if (writer != null) {
                try {
                    writer.write(x);
                    int len = x.length();
                    // Adds a newline only when the text lacks one: "abc" is written as "abc\n",
                    // "abc\n" is left unchanged, and "" becomes "\n". Output is buffered and may
                    // not reach the file until close.
                    if (len <= 0 || x.charAt(len - 1) != '\n') {
                        writer.write('\n');
                    }
                } catch (IOException e) {
                    // do not do anything, let caller feel we are working
                }
            }
        }
    }

    /**
     * Merged printer
     */
    protected static class MergePrinter implements CloseablePrinter {
        private final Printer[] printers;
        private final boolean closeWhenDone;

        public MergePrinter(Printer... printers) {
            this.printers = printers;
            this.closeWhenDone = false;
        }

        /**
         * Java picks this overload when every argument is a CloseablePrinter, and only this one
         * sets closeWhenDone, which is what makes the cast in close valid.
         */
        public MergePrinter(CloseablePrinter... printers) {
            this.printers = printers;
            this.closeWhenDone = true;
        }

        @Override
        public void println(String x) {
            // Null entries in the array are skipped rather than failing.
            for (Printer printer : printers) {
                if (printer != null) {
                    printer.println(x);
                }
            }
        }

        @Override
        public void close() {
            if(closeWhenDone) {
                for (Printer printer : printers) {
                    if (printer != null) {
                        ((CloseablePrinter) printer).close();
                    }
                }
            }
        }
    }

    /**
     * trace thread
     */
    static final class TraceThread extends HandlerThread {
        public TraceThread(String name) {
            // Runs at the lowest thread priority, so trace work competes as little as possible
            // with the app's own threads.
            super(name, Process.THREAD_PRIORITY_LOWEST);
        }
    }
}
