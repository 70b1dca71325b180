/*
 * Returns the API level of the running platform, taken from Build.VERSION.SDK_INT.
 */
package com.garvara.component.utils;

import android.os.Build;

public final class PlatformUtil {

    private PlatformUtil() {
    }

    /**
     * @return the running platform's API level
     */
    public static int version() {
        return Build.VERSION.SDK_INT;
    }
}
