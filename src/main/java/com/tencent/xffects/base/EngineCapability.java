package com.tencent.xffects.base;

import android.os.Build;

/**
 * What the engine can do on this device.
 */
public class EngineCapability {

    /**
     * Pausing keeps the decoder's surface, which needs API 18 and up.
     */
    public static boolean isPauseEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
