package com.tencent.oscar.module.camera.config;

import android.hardware.Camera;

import com.tencent.oscar.base.utils.Logger;

public class CameraUtils {
    private static final String TAG = "CameraUtils";

    /** 0 when the camera service cannot be asked. */
    public static int getCameraCount() {
        try {
            return Camera.getNumberOfCameras();
        } catch (Exception e) {
            Logger.e(TAG, "getNumberOfCameras failed", e);
            return 0;
        }
    }
}
