package com.tencent.oscar.base.media.storage;

import com.tencent.oscar.base.common.storage.FileManager;

import java.io.File;

/**
 * Temp and video files of the recording screen; see FileManager.
 */
public final class MediaPathUtil {

    private MediaPathUtil() {
    }

    public static File createTempFile(String suffix) {
        return FileManager.createTempFile(suffix);
    }

    public static File createVideoFile() {
        return FileManager.createVideoFile();
    }
}
