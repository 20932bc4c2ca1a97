package com.tencent.component.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts from any thread: off the main thread the toast is posted to it.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * A screen passes the duration before the text; a plain context passes the text first.
     */
    public static void show(Activity activity, int duration, int resId) {
        show((Context) activity, resId, duration);
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        show(context, duration, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        show(context, Toast.LENGTH_SHORT, text);
    }

    /**
     * Null or empty text shows nothing.
     */
    public static void show(Context context, final int duration, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        });
    }
}
