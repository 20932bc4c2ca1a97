package com.tencent.oscar.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * File helpers of the recording screens: delete, copy, append files and copy assets out.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes a file or a whole directory; null is ignored.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        if (!file.delete()) {
            Logger.w(TAG, "cannot delete " + file);
        }
    }

    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    /**
     * Deletes every path of the list; the list itself is left as it is.
     */
    public static void deleteAll(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            delete(path);
        }
    }

    /**
     * Makes the file's folder and removes an old file of that name, so that a writer starts
     * from nothing.
     */
    public static void prepareFile(File file) {
        if (file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            delete(file);
        }
    }

    /**
     * Writes the given files one after the other into target (raw PCM parts make one track).
     */
    public static void merge(List<String> paths, File target) throws IOException {
        prepareFile(target);
        OutputStream out = new FileOutputStream(target);
        try {
            for (String path : paths) {
                InputStream in = new FileInputStream(path);
                try {
                    copy(in, out);
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean copyFile(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath) || !new File(srcPath).isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(srcPath);
            return writeTo(in, new File(destPath));
        } catch (IOException e) {
            Logger.e(TAG, "copy " + srcPath + " failed", e);
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Copies an asset of the app to destPath; false when there is no such asset.
     */
    public static boolean copyAssets(String assetName, String destPath) {
        Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(destPath)) {
            return false;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            return writeTo(in, new File(destPath));
        } catch (IOException e) {
            Logger.e(TAG, "copy asset " + assetName + " failed", e);
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private static boolean writeTo(InputStream in, File dest) throws IOException {
        prepareFile(dest);
        OutputStream out = new FileOutputStream(dest);
        try {
            copy(in, out);
            return true;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
