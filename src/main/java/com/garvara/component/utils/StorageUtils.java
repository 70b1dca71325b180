/*
 * Resolves and optionally creates a subdirectory of the app's external cache directory.
 */
package com.garvara.component.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * Path of sub under the app's external cache dir, made if create is set; null when there is
     * no external storage or the directory cannot be made.
     */
    public static String getExternalCacheDir(Context context, String sub, boolean create) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            return null;
        }
        // A null sub gives the cache root itself.
        File dir = sub != null ? new File(root, sub) : root;
        // Checked before the path is returned, so with create set a non-null result always names
        // an existing directory.
        if (create && !FileUtils.mkdirs(dir)) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
