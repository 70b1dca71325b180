/*
 * Throws AssertionError on a false condition, whether or not the JVM's assert statements are
 * enabled.
 */
package com.garvara.component.utils;

/**
 * Checks a condition the caller relies on.
 */
public final class AssertUtils {

    private AssertUtils() {
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("assertion failed");
        }
    }
}
