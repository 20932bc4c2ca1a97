package com.tencent.oscar.module.camera.compat;

import android.hardware.Camera;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.camera.config.CameraConfig;

/**
 * Camera calls that some devices get wrong.
 */
public class CameraCompat {
    private static final String TAG = "CameraCompat";

    /** 0 on a device configured as having no usable camera, or when the service cannot be asked. */
    public static int getNumberOfCameras() {
        if (CameraConfig.getInstance().cameraNotSupported) {
            return 0;
        }
        try {
            return Camera.getNumberOfCameras();
        } catch (Exception e) {
            Logger.e(TAG, "getNumberOfCameras failed", e);
            return 0;
        }
    }
}
