package com.tencent.oscar.module.camera.config;

import android.os.Build;

/**
 * Names the device as manufacturer and model, upper case with spaces as underscores, e.g.
 * "SAMSUNG_SM_G9300".
 */
public class DeviceTypeHelper {
    private static final DeviceTypeHelper INSTANCE = new DeviceTypeHelper();

    private String mDeviceType;

    public static DeviceTypeHelper getInstance() {
        return INSTANCE;
    }

    public synchronized String getDeviceType() {
        if (mDeviceType == null) {
            String type = Build.MANUFACTURER + "_" + Build.MODEL;
            mDeviceType = type.trim().replaceAll("[\\s-]+", "_").toUpperCase();
        }
        return mDeviceType;
    }
}
