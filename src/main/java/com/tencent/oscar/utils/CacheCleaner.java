/*
 * Wipes the app's locally stored data. clearAllCaches deletes every external cache and external
 * files directory, then the internal cache and files directories, then clears the raw data cache,
 * the PreferenceHelper store and the "prefs_version" store, and finally the disk cache.
 * deleteFiles is the shared helper that deletes each directory tree in an array and does nothing
 * for a null array.
 */
package com.tencent.oscar.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.utils.cache.DiskCache;
import com.tencent.oscar.utils.cache.RawDataCache;

import java.io.File;

public class CacheCleaner {
    public static void deleteFiles(File[] files) {
        if (files != null) {
            for (File file : files) {
                FileUtils2.deleteRecursively(file);
            }
        }
    }

    public static void clearLocalCache(Context context) {
        RawDataCache.getInstance().clear();
    }

    public static void clearPreferences(Context context) {
        PreferenceHelper.getPrefs().edit().clear().apply();
        context.getSharedPreferences("prefs_version", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void clearAllCaches(Context context) {
        deleteFiles(ContextCompat.getExternalCacheDirs(context));
        deleteFiles(ContextCompat.getExternalFilesDirs(context, null));
        FileUtils2.deleteRecursively(context.getCacheDir());
        FileUtils2.deleteRecursively(context.getFilesDir());
        clearLocalCache(context);
        clearPreferences(context);
        DiskCache.clearAll();
    }
}
