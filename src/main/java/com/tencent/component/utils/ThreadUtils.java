package com.tencent.component.utils;

/**
 * Posts work to the main thread.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static boolean post(Runnable r) {
        return UiThreadUtils.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return UiThreadUtils.postDelayed(r, delayMillis);
    }
}
