package com.tencent.oscar.module.camera.device;

import android.hardware.Camera;

import com.tencent.oscar.base.utils.Logger;

/**
 * The mounting angle of a camera's sensor, in degrees clockwise.
 */
public class CameraOrientation {
    private static final String TAG = "CameraOrientation";

    /**
     * The sensor orientation the camera reports. displayRot is only logged: the caller combines
     * the two angles. A camera that cannot be asked is taken as mounted at 90, the common case.
     */
    public static int getOrientation(int cameraId, int displayRot) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.orientation;
        } catch (Exception e) {
            Logger.e(TAG, "getCameraInfo " + cameraId + " failed, display " + displayRot, e);
            return 90;
        }
    }
}
