package com.tencent.component.utils;

import android.content.Context;

/**
 * Toasts, as the camera modules name them; shown through ToastUtils.
 */
public final class Toaster {

    private Toaster() {
    }

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void show(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        ToastUtils.show(context, duration, text);
    }
}
