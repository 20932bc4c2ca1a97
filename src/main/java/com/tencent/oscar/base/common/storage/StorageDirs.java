package com.tencent.oscar.base.common.storage;

import java.io.File;

/**
 * The video folder and safe file names, for the camera screen; see FileManager.
 */
public final class StorageDirs {

    private StorageDirs() {
    }

    public static File getVideoDir() {
        return FileManager.getVideoDir();
    }

    public static String toFileName(String name) {
        return FileManager.toFileName(name);
    }
}
