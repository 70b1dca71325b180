/*
 * Closes any Closeable from a finally block without letting a failure or a null escape.
 */
package com.garvara.component.utils;

import java.io.Closeable;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes c and ignores any failure. A null c is skipped.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable t) {
            // ignored
        }
    }
}
