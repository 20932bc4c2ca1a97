package com.tencent.component.utils;

import java.io.File;
import java.io.FileFilter;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static boolean delete(File file) {
        return delete(file, null);
    }

    /**
     * Deletes the file, or in a directory the files the filter accepts (all when null), going
     * down into sub-directories; a directory itself goes when it is left empty.
     */
    public static boolean delete(File file, FileFilter filter) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        delete(child, filter);
                    } else if (filter == null || filter.accept(child)) {
                        child.delete();
                    }
                }
            }
            String[] left = file.list();
            return (left == null || left.length == 0) && file.delete();
        }
        return (filter == null || filter.accept(file)) && file.delete();
    }

    /**
     * True when the directory exists afterwards.
     */
    public static boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
