/*
 * Works out device capabilities once, during class initialization, from the SDK level and from
 * reflection probes on platform classes. The boolean fields are fixed for the life of the process,
 * while the three methods check the SDK level again on each call.
 */
package com.tencent.oscar.base.utils;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.hardware.Camera;
import android.os.Build;

public class DeviceFeatures {
    /**
     * The && short-circuits, so the reflection probe runs only on SDK 14 and above.
     */
    public static final boolean supportsCameraDisablePolicy = (Build.VERSION.SDK_INT >= 14 &&
            hasMethod(DevicePolicyManager.class, "getCameraDisabled", ComponentName.class));

    public static final boolean supportsFaceDetection = hasFaceDetection();

    /**
     * Face detection counts as supported only when the listener class loads and all four methods
     * exist. A missing class throws, and the catch maps that to false.
     */
    private static boolean hasFaceDetection() {
        boolean result;
        try {
            result = (
                    hasMethod(Camera.class, "setFaceDetectionListener",
                            Class.forName("android.hardware.Camera$FaceDetectionListener")) &&
                            hasMethod(Camera.class, "startFaceDetection") &&
                            hasMethod(Camera.class, "stopFaceDetection") &&
                            hasMethod(Camera.Parameters.class, "getMaxNumDetectedFaces"));
        } catch (Throwable t) {
            result = false;
        }
        return result;
    }


    public static final boolean supportsIceCreamSandwich = Build.VERSION.SDK_INT >= 14;
    public static final boolean supportsIceCreamSandwichAlt = (Build.VERSION.SDK_INT >= 14);

    public static final boolean supportsJellyBean = Build.VERSION.SDK_INT >= 16;
    public static final boolean supportsJellyBeanAlt = (Build.VERSION.SDK_INT >= 16);
    public static final boolean supportsJellyBeanMr1 = Build.VERSION.SDK_INT >= 17;
    public static final boolean supportsJellyBeanMr1Alt = (Build.VERSION.SDK_INT >= 17);
    public static final boolean supportsKitKat = Build.VERSION.SDK_INT >= 19;
    public static final boolean supportsIceCreamSandwichPolicy = (Build.VERSION.SDK_INT >= 14);

    public static boolean supportsLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /**
     * getDeclaredMethod sees only methods declared on the class itself, not inherited ones, and
     * matches only the exact parameter types.
     */
    private static boolean hasMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) {
        try {
            clazz.getDeclaredMethod(methodName, paramTypes);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
