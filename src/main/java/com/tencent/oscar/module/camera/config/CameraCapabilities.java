package com.tencent.oscar.module.camera.config;

import android.hardware.Camera;

import com.tencent.oscar.base.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * What the cameras of this device can do, as their parameters tell.
 */
public class CameraCapabilities {
    private static final String TAG = "CameraCapabilities";

    private static int sNumberOfCameras = -1;

    /** Asked once and kept; 0 when the camera service cannot be asked. */
    public static synchronized int getNumberOfCameras() {
        if (sNumberOfCameras < 0) {
            sNumberOfCameras = CameraUtils.getCameraCount();
        }
        return sNumberOfCameras;
    }

    /**
     * The flash modes the open camera offers. A front camera is treated as having none besides off
     * when it reports nothing, since most have no flash.
     */
    public static List<String> getSupportedFlashModes(Boolean front, Camera.Parameters parameters) {
        List<String> modes = parameters == null ? null : parameters.getSupportedFlashModes();
        if (modes == null || modes.isEmpty()) {
            modes = new ArrayList<>();
            if (front != null && front) {
                modes.add(Camera.Parameters.FLASH_MODE_OFF);
            }
        }
        return modes;
    }

    /**
     * Chooses a flash mode when off is not offered: torch-free modes first, else leaves the
     * parameters as they are.
     */
    public static void selectFlashMode(boolean front, Camera.Parameters parameters) {
        List<String> modes = getSupportedFlashModes(front, parameters);
        String[] order = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_RED_EYE};
        for (String mode : order) {
            if (modes.contains(mode)) {
                parameters.setFlashMode(mode);
                Logger.d(TAG, "selectFlashMode " + mode + ", front = " + front);
                return;
            }
        }
    }
}
