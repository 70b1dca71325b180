/*
 * Forwards each logging call unchanged to the matching android.util.Log method, so tags,
 * priorities and filtering all follow Log's rules.
 */
package com.garvara.component.utils;

import android.util.Log;

/**
 * The app's log: each call goes to android.util.Log with its tag.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    /**
     * Logs the throwable's stack trace under the tag with no message.
     */
    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * priority takes one of Log's level constants, such as Log.INFO.
     */
    public static void println(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    /**
     * android.util.Log writes through at once, so there is nothing buffered to flush.
     */
    public static void flush() {
    }
}
