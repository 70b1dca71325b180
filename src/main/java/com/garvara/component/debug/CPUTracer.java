/*
 * Samples per-thread CPU usage by running top on a timer and routes the parsed rows to a toast,
 * logcat, a daily dump file and registered monitors. install queues message 0 on a handler bound
 * to the trace looper. Each handled message runs collectSnapshot, filters its rows through the
 * three predicates and the monitors map, then calls scheduleDump to queue the next run, so the
 * cycle repeats every interval until uninstall clears the installed flag. collectSnapshot learns
 * column positions from the first header line it sees and keeps them for later runs, and dump
 * offers the same sampling synchronously.
 */
package com.garvara.component.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;
import android.util.StringBuilderPrinter;
import android.widget.Toast;

import com.garvara.component.utils.DateUtils;
import com.garvara.component.utils.IOUtils;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.PrimitiveUtils;
import com.garvara.component.utils.Singleton;
import com.garvara.component.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @desc cpu消耗统计器
 */

public final class CPUTracer extends BaseTracer {

    @SuppressLint("HandlerLeak")
    final class TraceHandler extends Handler {

        TraceHandler() {
            // Binds all dump handling to the shared trace looper rather than the thread that
            // created the tracer.
            super(Tracer.getTraceLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            // Only message 0 is handled, the same message that scheduleDump queues and uninstall
            // removes.
            switch (msg.what) {
                case 0:
                    Snapshot snapshot = collectSnapshot();
                    StringBuilder stateBuilder = new StringBuilder();
                    // The toast buffer exists only for a debuggable package; otherwise
                    // statePrinter is null, printLine drops those lines and the toast below is
                    // never shown.
                    StringBuilderPrinter statePrinter = DebugConfig.isPackageDebuggable(context)
                            ? new StringBuilderPrinter(stateBuilder)
                            : null;
                    Tracer.LogcatPrinter logcatPrinter = new Tracer.LogcatPrinter(Log.WARN, "CPUTracer");
                    // When createDumpFile yields null, filePrinter stays null and printLine skips
                    // every file line.
                    File dumpFile = createDumpFile(DateUtils.getDate("yyyy-MM-dd") + ".txt");
                    Tracer.FilePrinter filePrinter = dumpFile != null ? new Tracer.FilePrinter(dumpFile, true) : null;
                    try {
                        int logLines = 0, fileLines = 0;
                        for (CPURecord cpuRecord : snapshot.records) {
                            String line = cpuRecord.toString();
                            if (predicates[0].test(cpuRecord)) {
                                printLine(statePrinter, line);
                            }
                            if (predicates[1].test(cpuRecord)) {
                                // The top header is written once, just before the first matching
                                // row, so a run with no matching rows writes nothing to logcat.
                                if (logLines++ == 0) {
                                    for (String headLine : snapshot.headerLines) {
                                        printLine(logcatPrinter, headLine);
                                    }
                                }
                                printLine(logcatPrinter, line);
                            }
                            if (predicates[2].test(cpuRecord)) {
                                // Each run that has a file row first appends a blank line and a
                                // timestamp, which separates runs within the same daily file.
                                if (fileLines++ == 0) {
                                    printLine(filePrinter, "\n");
                                    printLine(filePrinter, DateUtils.getDate());
                                    for (String headLine : snapshot.headerLines) {
                                        printLine(filePrinter, headLine);
                                    }
                                }
                                printLine(filePrinter, line);
                            }
                        }
                    } finally {
                        IOUtils.closeSilently(logcatPrinter);
                        IOUtils.closeSilently(filePrinter);
                    }
                    if (stateBuilder.length() > 0) {
                        ToastUtils.show(context,
                                "cpu issues occur in " + context.getPackageName() + "\n\n" + stateBuilder.toString(),
                                Toast.LENGTH_LONG);
                    }

                    // monitor
                    if (!monitors.isEmpty()) {
                        // Every row is offered to each monitor whose own predicate accepts it; the
                        // map is read here on the looper thread, while addMonitor and
                        // removeMonitor pass their changes through runOnTraceThread.
                        for (CPURecord cpuRecord : snapshot.records) {
                            for (Map.Entry<Tracer.Monitor<CPURecord>, Tracer.Predicate<CPURecord>> e
                                    : monitors.entrySet()) {
                                if (e.getValue().test(cpuRecord)) {
                                    e.getKey().onMonitor(cpuRecord);
                                }
                            }
                        }
                    }

                    // Rescheduling last means the next run starts interval ms after this one
                    // finishes, not after it started.
                    scheduleDump();
                    break;
            }
        }
    }

    /**
     * Holds one top run: the header lines up to and including the column line, and the parsed
     * thread rows.
     */
    static final class Snapshot {
        final List<String> headerLines = new ArrayList<String>();
        final List<CPURecord> records = new ArrayList<CPURecord>();
    }

    /**
     * One thread row from top; a field whose column is absent keeps its default of 0 or null, and
     * toString returns the raw line unchanged.
     */
    public static final class CPURecord {
        private final String line;

        public int pid;
        public int tid;
        public String processName;
        public String threadName;
        public float cpuUsage;

        CPURecord(String line) {
            this.line = line;
        }

        @Override
        public final String toString() {
            return line;
        }
    }

    /**
     * Matches rows of one process, or of any process when pid is -1, whose cpuUsage is at least
     * minCpu. cpuUsage is a fraction when top prints a percent sign, so a minCpu of 0.2 accepts
     * "20%" and above.
     */
    public static class CPUPredicate implements Tracer.Predicate<CPURecord> {

        private final int pid;
        private final float minCpu;

        public CPUPredicate(int pid, float minCpu) {
            this.pid = pid;
            this.minCpu = minCpu;
        }

        @Override
        public boolean test(CPURecord param) {
            return (pid == -1 || pid == param.pid) && minCpu <= param.cpuUsage;
        }
    }

    private static final Singleton<CPUTracer, Context> singleton = new Singleton<CPUTracer, Context>() {
        @Override
        protected CPUTracer create(Context context) {
            return new CPUTracer(context);
        }
    };

    /**
     * One top iteration that lists threads, sorted by CPU and capped at 20 entries.
     */
    private static final String[] topCommand = new String[] {
        "top",
        "-t",
        "-s",
        "cpu",
        "-n",
        "1",
        "-m",
        "20",
    };

    private final TraceHandler handler = new TraceHandler();
    // index -> column name
    private final HashMap<Integer, String> columnNames = new HashMap<Integer, String>();

    private final AtomicBoolean installed = new AtomicBoolean(false);
    /**
     * Slot 0 feeds the toast, slot 1 logcat and slot 2 the dump file; the defaults accept rows of
     * this process at 20%, 10% and 10% or more.
     */
    private final Tracer.Predicate<CPURecord>[] predicates = new Tracer.Predicate[3];
    /**
     * Each monitor has one predicate; adding the same monitor again replaces its predicate.
     */
    final HashMap<Tracer.Monitor<CPURecord>, Tracer.Predicate<CPURecord>> monitors;

    /**
     * Delay in milliseconds between runs; a change applies from the next scheduleDump, not to a
     * message already queued.
     */
    private long interval = 30000;

    private CPUTracer(Context context) {
        super(context, "CPUTracer", "cpu");
        predicates[0] = new CPUPredicate(android.os.Process.myPid(), 0.2f);
        predicates[1] = new CPUPredicate(android.os.Process.myPid(), 0.1f);
        predicates[2] = new CPUPredicate(android.os.Process.myPid(), 0.1f);
        monitors = new HashMap<Tracer.Monitor<CPURecord>, Tracer.Predicate<CPURecord>>();
    }

    public final void install() {
        // getAndSet ensures that repeated install calls start only one chain of dumps.
        if (!installed.getAndSet(true)) {
            scheduleDump();
        }
    }

    /**
     * Only the pending dump is removed. A dump already running is not interrupted but schedules
     * no next one.
     */
    public final synchronized void uninstall() {
        if (installed.getAndSet(false)) {
            handler.removeMessages(0);
        }
    }

    public final void addMonitor(final Tracer.Monitor<CPURecord> monitor, final Tracer.Predicate<CPURecord> predicate) {
        if (monitor == null || predicate == null) {
            throw new IllegalArgumentException("Monitor and predicate both can NOT be null.");
        }
        runOnTraceThread(new Runnable() {
            @Override
            public void run() {
                monitors.put(monitor, predicate);
            }
        });
    }

    public final void removeMonitor(final Tracer.Monitor<CPURecord> monitor) {
        if (monitor == null) {
            throw new IllegalArgumentException("Monitor can NOT be null.");
        }
        runOnTraceThread(new Runnable() {
            @Override
            public void run() {
                monitors.remove(monitor);
            }
        });
    }

    public final void setInterval(long ms) {
        this.interval = ms;
    }

    /**
     * type indexes the predicates slots; the new predicate takes effect from the next handled run.
     */
    public final void setPredicate(int type, Tracer.Predicate<CPURecord> predicate) {
        if (type < 0 || type >= predicates.length) {
            throw new IllegalArgumentException("Invalid type " + type);
        }
        if (predicate == null) {
            throw new IllegalArgumentException("Predicate can NOT be null.");
        }
        predicates[type] = predicate;
    }

    public final String dump(Tracer.Predicate<CPURecord> predicate) {
        StringBuilder sb = new StringBuilder();
        dump(predicate, new StringBuilderPrinter(sb));
        return sb.toString();
    }

    public final void dump(Tracer.Predicate<CPURecord> predicate, Printer printer) {
        // Runs top on the calling thread, so this blocks until the command ends; header lines are
        // always printed, and a null predicate prints every row.
        Snapshot snapshot = collectSnapshot();
        for (String line : snapshot.headerLines) {
            printer.println(line);
        }
        for (CPURecord cpuRecord : snapshot.records) {
            if (predicate == null || predicate.test(cpuRecord)) {
                printer.println(cpuRecord.toString());
            }
        }
    }

    private static void printLine(Printer printer, String line) {
        if (printer != null) {
            printer.println(line);
        }
    }

    private synchronized void scheduleDump() {
        // A dump still running at uninstall schedules no next one, and at most one dump is queued.
        if (installed.get() && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, interval);
        }
    }

    // SUPPRESS CHECKSTYLE
    private Snapshot collectSnapshot() {
        Process process = null;
        BufferedReader reader = null;
        Snapshot snapshot = new Snapshot();
        try {
            process = Runtime.getRuntime().exec(topCommand);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            // lineNum counts every line read, empty ones included, and headerLine records the
            // index of the first line containing PID.
            int lineNum = -1, headerLine = -1;
            while ((line = reader.readLine()) != null) {
                lineNum++;
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                if (headerLine == -1 && line.contains("PID")) {
                    headerLine = lineNum;
                }
                // Lines before the column line and the column line itself go to headerLines; later
                // lines are parsed as rows.
                if (headerLine == -1 || lineNum <= headerLine) {
                    snapshot.headerLines.add(line);
                }
                if (headerLine == -1) {
                    continue;
                }
                StringTokenizer tokens = new StringTokenizer(line, " ");
                int columIndex = 0;
                if (lineNum == headerLine) {
                    // Column names are captured only on the first snapshot that finds a header,
                    // upper-cased and keyed by token position, and are then reused by every later
                    // run.
                    if (columnNames.isEmpty()) {
                        while (tokens.hasMoreTokens()) {
                            String nextToken = tokens.nextToken();
                            columnNames.put(columIndex++, nextToken.toUpperCase(Locale.getDefault()));
                        }
                    }
                } else if (lineNum > headerLine) {
                    if (columnNames.isEmpty()) {
                        break;
                    }
                    CPURecord cpuRecord = new CPURecord(line);
                    while (tokens.hasMoreTokens()) {
                        // Tokens are matched to columns by position, and a token past the last
                        // known column gets null and is skipped. For columns PID TID CPU%, the row
                        // "1234 1240 15%" sets pid 1234, tid 1240 and cpuUsage 0.15.
                        String column = columnNames.get(columIndex++);
                        String nextToken = tokens.nextToken();
                        if (column == null) {
                            continue;
                        }
                       if ("PID".equals(column)) {
                            cpuRecord.pid = PrimitiveUtils.parseInt(nextToken, -1);
                        }else if ("TID".equals(column)) {
                            cpuRecord.tid = PrimitiveUtils.parseInt(nextToken, -1);
                        }else if ("CPU%".equals(column)) {
                            cpuRecord.cpuUsage = parseCpuPercent(nextToken);
                        } else if ("PROC".equals(column)) {
                            cpuRecord.processName = nextToken;
                        } else if ("THREAD".equals(column)) {
                            cpuRecord.threadName = nextToken;
                        }
                    }
                    // A row is kept only when neither pid nor tid was parsed as -1.
                    if (cpuRecord.pid != -1 && cpuRecord.tid != -1) {
                       snapshot.records.add(cpuRecord);
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.i("CPUTracer", "fail to dump cpu: " + e.getMessage());
        } finally {
            // The top process is destroyed and the reader is closed whether parsing finished,
            // broke early or failed with IOException; after a failure the returned snapshot may be
            // partly filled or empty.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable ignored) {
                    // ignored
                }
            }
            IOUtils.closeSilently(reader);
        }
        return snapshot;
    }

    /**
     * Returns a fraction for percent text and the raw number otherwise: "15%" becomes 15 / 100 =
     * 0.15, while "15" stays 15.0.
     */
    private static float parseCpuPercent(String percent) {
        if (!TextUtils.isEmpty(percent)) {
            float divisor = 1f;
            if (percent.charAt(percent.length() - 1) == '%') {
                percent = percent.substring(0, percent.length() - 1);
                divisor = 100f;
            }
            try {
                return Float.parseFloat(percent) / divisor;
            } catch (NumberFormatException ignored) {
            }
        }
        // Empty or unparseable text gives -1, which any predicate with a non-negative minCpu
        // rejects.
        return -1f;
    }

    /**
     * Returns the single tracer held by singleton, which builds it through create on first use.
     */
    public static CPUTracer getInstance(Context context) {
        return singleton.get(context);
    }
}
