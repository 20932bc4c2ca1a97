package com.tencent.oscar.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The roots of the storage volumes the app can write its files to: the primary external storage
 * and each secondary volume that has an app-specific folder.
 */
public final class StorageListProvider {

    private static final String APP_FILES_MARKER = File.separator + "Android" + File.separator + "data" + File.separator;

    private StorageListProvider() {
    }

    public static List<String> getStorageList(Context context) {
        List<String> roots = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            roots.add(primary.getAbsolutePath());
        }
        if (context == null) {
            return roots;
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return roots;
        }
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int index = path.indexOf(APP_FILES_MARKER);
            String root = index > 0 ? path.substring(0, index) : path;
            if (!roots.contains(root)) {
                roots.add(root);
            }
        }
        return roots;
    }
}
