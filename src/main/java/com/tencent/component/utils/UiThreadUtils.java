package com.tencent.component.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread's looper.
 */
public final class UiThreadUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private UiThreadUtils() {
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public static boolean post(Runnable r) {
        return sMainHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return sMainHandler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        sMainHandler.removeCallbacks(r);
    }

    /**
     * Runs at once on the main thread, else posts.
     */
    public static void runOnUiThread(Runnable r) {
        if (isUiThread()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }
}
