package com.tencent.oscar.module.camera.util;

import com.tencent.oscar.module.camera.config.CameraUtils;

public class CameraUtil {

    public static int getCameraCount() {
        return CameraUtils.getCameraCount();
    }
}
