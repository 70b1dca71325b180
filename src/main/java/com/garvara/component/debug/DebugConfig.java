package com.garvara.component.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * @desc debug模式判断
 */

public final class DebugConfig {

    private DebugConfig() {
        // private
    }

    /**
     * Debuggable.
     * 
     * @param context platform context
     * @return boolean flag
     */
    public static boolean isDebuggable(Context context) {
        // True if either the runtime flag or the package flag is set.
        return isRuntimeDebuggable() || isPackageDebuggable(context);
    }

    private static boolean runtimeDebuggable = false;

    /**
     * Runtime debuggable.
     * 
     * @return boolean flag
     */
    public static boolean isRuntimeDebuggable() {
        return runtimeDebuggable;
    }

    /**
     * Null means not yet computed. It is volatile for the double-checked locking below.
     */
    private static volatile Boolean packageDebuggable = null;

    /**
     * Package debuggable (dev mode).
     * 
     * @param context platform context
     * @return boolean flag
     */
    public static boolean isPackageDebuggable(Context context) {
        // Fast path without taking the lock once the value is cached.
        if (packageDebuggable != null) {
            return packageDebuggable;
        }
        synchronized (DebugConfig.class) {
            if (packageDebuggable != null) {
                return packageDebuggable;
            }
            ApplicationInfo appInfo = null;
            if (context != null) {
                appInfo = context.getApplicationInfo();
            }
            if (appInfo != null) {
                // The result is cached only when ApplicationInfo is available. A null context
                // returns false uncached, so a later call can still compute the value.
                return packageDebuggable = ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            } else {
                return false;
            }
        }
    }

    /**
     * Sets the runtime debug flag.
     * 
     * @param debuggable true or false
     */
    public static void setRuntimeDebuggable(boolean debuggable) {
        DebugConfig.runtimeDebuggable = debuggable;
    }
}
