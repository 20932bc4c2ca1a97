package com.tencent.component.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's directories on external storage, as ExternalStorage builds its paths on them.
 */
final class StorageDirs {

    private StorageDirs() {
    }

    /**
     * The app's external cache directory, or its external files directory; null when there is
     * none.
     */
    static File getStorageDirectory(Context context, boolean cache) {
        if (context == null) {
            return null;
        }
        return cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
    }

    /**
     * The named folder inside getStorageDirectory(context, cache), created when missing.
     */
    static File getStorageDirectory(Context context, String name, boolean cache) {
        File base = getStorageDirectory(context, cache);
        if (base == null) {
            return null;
        }
        File dir = new File(base, name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    static File getStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }
}
