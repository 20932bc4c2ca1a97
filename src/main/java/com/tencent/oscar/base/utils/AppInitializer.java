package com.tencent.oscar.base.utils;

/**
 * First start-up step after the context is known: prepares the app's folder on external storage,
 * falling back to the largest writable mount when the primary one is not writable.
 */
public final class AppInitializer {

    private static final String TAG = "AppInitializer";

    private AppInitializer() {
    }

    public static void init() {
        try {
            DeviceUtils.checkSdcard();
            Logger.info(TAG, "app dir: " + DeviceUtils.appDir);
        } catch (Exception e) {
            Logger.error(TAG, "init app directory failed", e);
        }
    }
}
