package com.tencent.oscar.base.storage.cache;

import android.content.Context;

import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders, all below its files directory (external when usable, see
 * DeviceUtils.getFilesDirectory):
 * <ul>
 * <li>cache: small cached files; "clear cache" deletes it whole</li>
 * <li>lru: the LRU disk cache of DiskCache, kept apart so clearing cache leaves its journal</li>
 * <li>material: downloaded and unpacked materials, one folder per material id</li>
 * <li>video: recorded, merged and rendered videos</li>
 * </ul>
 * Each getter makes its folder when it is missing.
 */
public final class CacheDirs {

    private static final String TAG = "CacheDirs";

    private CacheDirs() {
    }

    private static File dir(String name) {
        Context context = AppContext.getContext();
        File dir = context != null ? DeviceUtils.getFilesDirectory(context, name)
                : new File(System.getProperty("java.io.tmpdir"), name);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.w(TAG, "cannot make " + dir);
        }
        return dir;
    }

    /**
     * The root all folders below sit in.
     */
    public static File getBaseDir() {
        return getCacheDir().getParentFile();
    }

    public static File getCacheDir() {
        return dir("cache");
    }

    public static File getDir() {
        return getCacheDir();
    }

    public static File getLruCacheDir() {
        return dir("lru");
    }

    public static File getMaterialDir() {
        return dir("material");
    }

    public static File getMaterialRootDir() {
        return getMaterialDir();
    }

    public static File getVideoDir() {
        return dir("video");
    }

    public static File getVideoCacheDir() {
        return getVideoDir();
    }

    /**
     * The cache file name a key is kept under: the key with characters a file name cannot hold
     * replaced by '_'.
     */
    public static String getCacheFileName(String key) {
        return key == null ? "_" : key.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static File getCacheFile(String name) {
        return new File(getCacheDir(), getCacheFileName(name));
    }

    /**
     * Like getCacheFile, and the empty file is made at once (an old one is replaced).
     */
    public static File createCacheFile(String name) {
        File file = getCacheFile(name);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            Logger.e(TAG, "cannot create " + file, e);
        }
        return file;
    }

    /**
     * A new file in the video folder named by prefix, time and a counter; the empty file is
     * made at once so a later call cannot get the same name.
     */
    public static synchronized File newVideoFile(String prefix, String suffix) {
        File dir = getVideoDir();
        long now = System.currentTimeMillis();
        File file = new File(dir, prefix + now + suffix);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, prefix + now + "_" + i + suffix);
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            Logger.e(TAG, "cannot create " + file, e);
        }
        return file;
    }

    public static File getTempVideoFile() {
        return newVideoFile("tmp_", ".mp4");
    }

    public static File newTempVideoFile() {
        return getTempVideoFile();
    }

    public static File getMergedFile() {
        return newVideoFile("merged_", ".mp4");
    }

    public static File getFastRenderFile() {
        return newVideoFile("render_", ".mp4");
    }
}
