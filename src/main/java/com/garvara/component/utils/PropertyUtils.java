/*
 * Reads an Android system property by reflection and falls back to a default whenever it is empty
 * or the call fails.
 */
package com.garvara.component.utils;

import java.lang.reflect.Method;

/**
 * Reads system properties through the hidden android.os.SystemProperties.
 */
public final class PropertyUtils {
    /**
     * Looked up on first use and reused; volatile so other threads see it once it is set.
     */
    private static volatile Method getMethod;

    private PropertyUtils() {
    }

    /**
     * The property's value, or def if it is empty or cannot be read.
     */
    public static String getQuickly(String key, String def) {
        try {
            // Threads racing here each look the method up and store the same Method, so the race
            // changes nothing.
            if (getMethod == null) {
                getMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            }
            String value = (String) getMethod.invoke(null, key);
            // An empty property reads the same as an unset one and gives def.
            return value == null || value.length() == 0 ? def : value;
        } catch (Throwable e) {
            return def;
        }
    }
}
