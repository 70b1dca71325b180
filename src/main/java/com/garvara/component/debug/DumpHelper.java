/*
 * Two static helpers around the battery stats dump. One checks for the DUMP permission and can
 * grant it to the app through a root shell. The other runs the checkin dump, directly or through
 * root, and streams the matching lines to a StatsLineParser. Both recheck the permission
 * themselves, so they can be called in either order.
 */
package com.garvara.component.debug;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garvara.component.utils.IOUtils;
import com.garvara.component.utils.PrimitiveUtils;
import com.garvara.component.utils.RootUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs "dumpsys batterystats --checkin", which needs the DUMP permission.
 */
final class DumpHelper {
    private static final String DUMP = "android.permission.DUMP";

    private DumpHelper() {
    }

    /**
     * True if the DUMP permission is held; if it is not and doPrivileged is set, it is granted
     * through su first.
     */
    static boolean grantDumpPermission(Context context, boolean doPrivileged) {
        // Checked first, so a permission already held never touches su.
        if (context.checkCallingOrSelfPermission(DUMP) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (doPrivileged && RootUtils.grant()) {
            RootUtils.execAndExit("pm", "grant", context.getPackageName(), DUMP);
        }
        // Checked again after the grant attempt, so the result shows whether pm grant worked. A
        // refused su or a failed grant gives false.
        return context.checkCallingOrSelfPermission(DUMP) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hands every checkin line of at least the given format version to the parser. Without the
     * permission it runs through su when doPrivileged is set. False if the dump could not be run.
     */
    static boolean dumpBattery(Context context, StatsLineParser parser, int minVersion, boolean doPrivileged) {
        Process process = null;
        BufferedReader reader = null;
        try {
            // su is used only when the permission is missing, doPrivileged is set and root is
            // granted. In every other case the dump runs as the app.
            if (context.checkCallingOrSelfPermission(DUMP) != PackageManager.PERMISSION_GRANTED
                    && doPrivileged && RootUtils.grant()) {
                process = RootUtils.exec("dumpsys", "batterystats", "--checkin");
            } else {
                process = Runtime.getRuntime().exec(new String[] {"dumpsys", "batterystats", "--checkin"});
            }
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // The text before the first comma is read as the format version. With minVersion
                // 9, a line starting "9," passes. A line starting "8," is skipped, as is one with
                // no leading number, which parses as -1. A line starting with a comma gives comma
                // 0 and is skipped too.
                int comma = line.indexOf(',');
                if (comma > 0 && PrimitiveUtils.parseInt(line.substring(0, comma), -1) >= minVersion) {
                    parser.onLine(line);
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            // Runs on success and failure alike, and destroy ends the dump process if it is still
            // running after a partial read.
            IOUtils.closeSilently(reader);
            if (process != null) {
                process.destroy();
            }
        }
    }
}
