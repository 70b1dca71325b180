/*
 * Parses numbers from strings, trimming whitespace first and returning the given default on any
 * failure.
 */
package com.garvara.component.utils;

/**
 * Parsing that returns the given default instead of throwing.
 */
public final class PrimitiveUtils {
    private PrimitiveUtils() {
    }

    public static int parseInt(String value, int def) {
        try {
            // " 42 " gives 42, while "4.2" or a null value (trim throws) gives def.
            return Integer.parseInt(value.trim());
        } catch (Throwable e) {
            return def;
        }
    }

    public static long parseLong(String value, long def) {
        try {
            return Long.parseLong(value.trim());
        } catch (Throwable e) {
            return def;
        }
    }

    public static float parseFloat(String value, float def) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Throwable e) {
            return def;
        }
    }
}
