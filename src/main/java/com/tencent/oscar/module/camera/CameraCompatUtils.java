package com.tencent.oscar.module.camera;

import android.content.Context;

/**
 * Where the camera compatibility settings are kept, and whether they have been written for this
 * install yet.
 */
public class CameraCompatUtils {
    /** Set once CameraConfig holds settings written for this install. */
    public static volatile boolean compatDone = false;

    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_camera_compat";
    }
}
