/*
 * Finds the current process's name by matching its pid against the system's list of running app
 * processes, and compares it with the package name to tell the main process.
 */
package com.garvara.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * The name of this process, or null when the system does not list it.
     */
    public static String myProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The service or its list may be missing; both lead to a null result.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matching by pid picks this process out of all the app's processes.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * The main process carries the package name; an unknown name counts as main.
     */
    public static boolean isMainProcess(Context context) {
        String name = myProcessName(context);
        // A null name counts as main, so a failed lookup never excludes the main process.
        return name == null || name.equals(context.getPackageName());
    }
}
