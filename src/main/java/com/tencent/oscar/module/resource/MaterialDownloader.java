package com.tencent.oscar.module.resource;

import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.material2.MaterialRequestSender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Fetches material packages and keeps track of which version an unpacked folder holds, in a
 * "version" file inside it.
 */
public class MaterialDownloader {
    private static final String TAG = "MaterialDownloader";
    static final String VERSION_FILE = "version";

    /** The local zip of the material, downloaded first when needed; null when that fails. */
    public static String getMaterialFile(MaterialMetaData meta) {
        if (meta == null || TextUtils.isEmpty(meta.packageUrl)) {
            return null;
        }
        return MaterialRequestSender.downloadMaterialZip(meta.packageUrl);
    }

    public static boolean saveVersion(String dir, int version) {
        File file = new File(dir, VERSION_FILE);
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(version).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "save version failed: " + dir, e);
            return false;
        }
    }

    /** The version saved in dir, or -1 when none was saved. */
    public static int readVersion(String dir) {
        File file = new File(dir, VERSION_FILE);
        if (!file.isFile()) {
            return -1;
        }
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            return Integer.parseInt(new String(bytes, StandardCharsets.UTF_8).trim());
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }
}
