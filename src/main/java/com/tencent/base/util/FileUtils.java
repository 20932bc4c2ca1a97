package com.tencent.base.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Reads one serialized object; null when the file is missing or unreadable.
     */
    public static Object readObjFromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            return in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "read object from " + file + " failed", e);
            return null;
        } finally {
            DataUtils.closeDataObject(in != null ? in : fis);
        }
    }

    /**
     * Serializes the object into the file, replacing what was there.
     */
    public static boolean writeObj2File(File file, Object obj) {
        if (file == null) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
            out.flush();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "write object to " + file + " failed", e);
            return false;
        } finally {
            DataUtils.closeDataObject(out);
        }
    }
}
