package com.tencent.oscar.base.common.storage;

import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Work files of the recording screens: temporary audio parts, recorded and merged videos, and the
 * folders materials and copied assets go to. Folders come from CacheDirs.
 */
public final class FileManager {

    private static final String TAG = "FileManager";

    private FileManager() {
    }

    public static File getMaterialDir() {
        return CacheDirs.getMaterialDir();
    }

    public static File getMusicMaterialDir() {
        return mkdirs(new File(CacheDirs.getMaterialDir(), "music"));
    }

    /**
     * Where assets (silent tracks, theme music) are copied out to.
     */
    public static File getAssetCopyDir() {
        return mkdirs(new File(CacheDirs.getCacheDir(), "assets"));
    }

    public static File getVideoDir() {
        return CacheDirs.getVideoDir();
    }

    /**
     * A new empty file in the temp folder with the given suffix (".pcm", ".m4a" ...).
     */
    public static File createTempFile(String suffix) {
        File dir = mkdirs(new File(CacheDirs.getCacheDir(), "tmp"));
        try {
            return File.createTempFile("tmp_", suffix, dir);
        } catch (IOException e) {
            Logger.e(TAG, "createTempFile failed", e);
            return new File(dir, "tmp_" + System.nanoTime() + suffix);
        }
    }

    public static File createVideoFile() {
        return CacheDirs.newVideoFile("video_", ".mp4");
    }

    public static File createTempVideoFile() {
        return CacheDirs.getTempVideoFile();
    }

    /**
     * A name made safe for a file name: characters other than letters, digits, '.', '_' and '-'
     * become '_'.
     */
    public static String toFileName(String name) {
        return CacheDirs.getCacheFileName(name);
    }

    private static File mkdirs(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.w(TAG, "cannot make " + dir);
        }
        return dir;
    }
}
