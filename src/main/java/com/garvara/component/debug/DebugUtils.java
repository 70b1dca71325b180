package com.garvara.component.debug;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Printer;
import android.util.StringBuilderPrinter;

import com.garvara.component.utils.IOUtils;
import com.garvara.component.utils.PropertyUtils;
import com.garvara.component.utils.RootUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * @desc debug工具方法集合
 */

public final class DebugUtils {

    private DebugUtils() {
        // private
    }

    // dump logcat
    private static final String[] logcatArgs = new String[] {
        "logcat",
        "-d",
        "-v",
        "time",
    };

    /**
     * Dump logcat.
     * 
     * @param context platform context
     * @param doPrivileged use privileged mode if platform not granted
     * @return String logcat data
     */
    public static String dumpLogcat(Context context, boolean doPrivileged) {
        return dumpLogcat(context, -1, doPrivileged);
    }

    /**
     * Dump logcat.
     * 
     * @param context platform context
     * @param maxLines output limit in characters, < 0 means unlimited
     * @param doPrivileged use privileged mode if platform not granted
     * @return String logcat data
     */
    public static String dumpLogcat(Context context, int maxLines, boolean doPrivileged) {
        StringBuilder sb = new StringBuilder();
        // Returns "" on failure, while the ANR variant returns null.
        return dumpLogcat(context, new StringBuilderPrinter(sb), maxLines, doPrivileged) ? sb.toString() : "";
    }

    /**
     * Dump logcat.
     * 
     * @param context platform context
     * @param printer printer
     * @param doPrivileged use privileged mode if platform not granted
     * @return boolean result
     */
    public static boolean dumpLogcat(Context context, Printer printer, boolean doPrivileged) {
        return dumpLogcat(context, printer, -1, doPrivileged);
    }

    /**
     * Dump logcat.
     * 
     * @param context platform context
     * @param printer printer
     * @param maxLines output limit in characters, < 0 means unlimited
     * @param doPrivileged use privileged mode if platform not granted
     * @return boolean result
     */
    // SUPPRESS CHECKSTYLE
    public static boolean dumpLogcat(Context context, Printer printer, int maxLines, boolean doPrivileged) {
        Process process = null;
        BufferedReader reader = null;
        try {
            // The check is only SDK 16 or later, and it gates an
            // attempt to grant READ_LOGS through RootUtils when doPrivileged is set and the
            // permission is not held.
            boolean isJellyBeanOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
            if (isJellyBeanOrLater && doPrivileged && context.checkCallingOrSelfPermission("android.permission.READ_LOGS")
                    != PackageManager.PERMISSION_GRANTED) {
                RootUtils.execAndExit(
                        "pm",
                        "grant",
                        context.getPackageName(),
                        "android.permission.READ_LOGS");
            }
            process = Runtime.getRuntime().exec(logcatArgs);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            // The limit counts characters, not lines, and is checked before printing, so output
            // can exceed it by one line. For example, maxLines 100 with 60-character lines prints
            // two lines (120 characters) and stops.
            for (int nLine = 0; (line = reader.readLine()) != null;) {
                if (maxLines >= 0 && nLine >= maxLines) {
                    break;
                }
                printer.println(line);
                nLine += line.length();
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        } finally {
            IOUtils.closeSilently(reader);
            destroyProcess(process);
        }
    }

    /**
     * Dump ANR traces.
     * 
     * @param doPrivileged use privileged mode if platform not granted
     * @return String ANR traces
     */
    public static String dumpANRTrace(boolean doPrivileged) {
        return dumpANRTrace(-1, doPrivileged);
    }

    /**
     * Dump ANR traces.
     * 
     * @param maxLines output limit in characters, < 0 means unlimited
     * @param doPrivileged use privileged mode if platform not granted
     * @return String ANR traces
     */
    public static String dumpANRTrace(int maxLines, boolean doPrivileged) {
        StringBuilder sb = new StringBuilder();
        return dumpANRTrace(new StringBuilderPrinter(sb), maxLines, doPrivileged) ? sb.toString() : null;
    }

    /**
     * Dump ANR traces.
     * 
     * @param printer printer
     * @param doPrivileged use privileged mode if platform not granted
     * @return boolean result
     */
    public static boolean dumpANRTrace(Printer printer, boolean doPrivileged) {
        return dumpANRTrace(printer, -1, doPrivileged);
    }

    /**
     * Dump ANR traces.
     * 
     * @param printer printer
     * @param maxLines output limit in characters, < 0 means unlimited
     * @param doPrivileged use privileged mode if platform not granted
     * @return boolean result
     */
    // SUPPRESS CHECKSTYLE
    public static boolean dumpANRTrace(Printer printer, int maxLines, boolean doPrivileged) {
        // False when no trace file exists or reading fails partway through.
        boolean found = false;
        File file = getANRTraceFile();
        if (file != null && file.exists()) {
            Process process = null;
            BufferedReader reader = null;
            try {
                // Root cat is used only when the file is unreadable and the grant succeeds.
                // Otherwise the file is opened directly, and failure there returns false.
                if (!file.canRead() && doPrivileged && RootUtils.grant()) {
                    process = RootUtils.exec("cat", file.getAbsolutePath());
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                }
                String line = null;
                for (int nLine = 0; (line = reader.readLine()) != null;) {
                    if (maxLines >= 0 && nLine >= maxLines) {
                        break;
                    }
                    printer.println(line);
                    nLine += line.length();
                }
                found = true;
            } catch (Throwable ignored) {
                found = false;
            } finally {
                IOUtils.closeSilently(reader);
                destroyProcess(process);
            }
        }
        return found;
    }

    /**
     * Returns a File object representing the ANR trace output.
     * 
     * @return the file named by dalvik.vm.stack-trace-file, else
     *         [data dir]/anr/traces.txt
     */
    public static File getANRTraceFile() {
        // The trace path comes from the system property when set, else from the data directory.
        String traceFile = PropertyUtils.getQuickly("dalvik.vm.stack-trace-file", null);
        if (TextUtils.isEmpty(traceFile)) {
            traceFile = Environment.getDataDirectory().getAbsolutePath() + "/anr/traces.txt";
        }
        if (TextUtils.isEmpty(traceFile)) {
            return null;
        } else {
            return new File(traceFile);
        }
    }

    /**
     * Null-safe, and errors from destroy are swallowed so cleanup in finally never throws.
     */
    private static void destroyProcess(Process process) {
        if (process != null) {
            try {
                process.destroy();
            } catch (Throwable ignored) {
                // ignore
            }
        }
    }
}
