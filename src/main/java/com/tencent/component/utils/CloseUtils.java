package com.tencent.component.utils;

import java.io.Closeable;

public final class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Closes, logging a failure; null is allowed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Logger.w("CloseUtils", "close failed", e);
        }
    }

    /**
     * Closes, ignoring any failure; null is allowed.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignored
        }
    }
}
