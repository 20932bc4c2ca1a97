package com.tencent.oscar.base.utils;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. The application sets it first
 * thing in onCreate.
 */
public final class AppContext {

    private static volatile Context sContext;

    private AppContext() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }
}
