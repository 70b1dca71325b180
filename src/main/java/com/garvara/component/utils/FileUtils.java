/*
 * Deletes file trees and makes directories. delete walks the tree depth first, so a directory is
 * emptied before it is itself deleted.
 */
package com.garvara.component.utils;

import java.io.File;
import java.io.FileFilter;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void delete(File file) {
        delete(file, null);
    }

    /**
     * With a filter, deletes only the files in the tree it accepts and keeps the directories;
     * without one, deletes the whole tree.
     */
    public static void delete(File file, FileFilter filter) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the directory cannot be read; its children are then left
            // alone.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, filter);
                }
            }
            // With a filter the directories are kept, even when every file in them was deleted.
            if (filter == null) {
                file.delete();
            }
        } else if (filter == null || filter.accept(file)) {
            file.delete();
        }
    }

    /**
     * True if the directory exists afterwards.
     */
    public static boolean mkdirs(File dir) {
        // An existing directory counts as success, since mkdirs returns false when there is
        // nothing to make.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
