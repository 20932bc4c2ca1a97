package com.tencent.xffects.utils;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Largest per-channel difference at which two colours count as alike.
     */
    private static final int SIMILAR_DISTANCE = 32;

    public static boolean isSimilar(int color1, int color2) {
        return Math.abs(Color.red(color1) - Color.red(color2)) <= SIMILAR_DISTANCE
                && Math.abs(Color.green(color1) - Color.green(color2)) <= SIMILAR_DISTANCE
                && Math.abs(Color.blue(color1) - Color.blue(color2)) <= SIMILAR_DISTANCE;
    }

    /**
     * Perceived brightness (ITU-R BT.601 weights), 0 to 255.
     */
    public static int luminance(int color) {
        return (int) (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color));
    }

    public static boolean isDark(int color) {
        return luminance(color) < 64;
    }

    public static boolean isLight(int color) {
        return luminance(color) > 192;
    }
}
