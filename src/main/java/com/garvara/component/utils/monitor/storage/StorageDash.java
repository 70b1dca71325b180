/*
 * Wraps the Environment calls for the primary external storage: its root directory and whether it
 * is mounted.
 */
package com.garvara.component.utils.monitor.storage;

import android.os.Environment;

import java.io.File;

/**
 * External storage facts.
 */
public class StorageDash {

    public static class StorageInfo {
        private final File root;

        StorageInfo(File root) {
            this.root = root;
        }

        public String getRootPath() {
            // A null root gives a null path instead of throwing.
            return root == null ? null : root.getAbsolutePath();
        }
    }

    public static StorageInfo getExternalInfo() {
        return new StorageInfo(Environment.getExternalStorageDirectory());
    }

    public static boolean hasExternal() {
        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
