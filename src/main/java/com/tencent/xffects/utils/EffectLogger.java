package com.tencent.xffects.utils;

import android.util.Log;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.base.XffectsAdaptor;

/**
 * Engine log: goes to the host's adaptor once the module is initialised, else to logcat.
 */
public class EffectLogger {

    public static void debug(String tag, String msg) {
        XffectsAdaptor adaptor = AppContext.getAdaptor();
        if (adaptor != null) {
            adaptor.logD(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        XffectsAdaptor adaptor = AppContext.getAdaptor();
        if (adaptor != null) {
            adaptor.logI(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        XffectsAdaptor adaptor = AppContext.getAdaptor();
        if (adaptor != null) {
            adaptor.logW(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        XffectsAdaptor adaptor = AppContext.getAdaptor();
        if (adaptor != null) {
            adaptor.logE(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        XffectsAdaptor adaptor = AppContext.getAdaptor();
        if (adaptor != null) {
            adaptor.logE(tag, msg, throwable);
        } else {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logException(String tag, Throwable throwable) {
        error(tag, "exception", throwable);
    }

    public static void logException(String tag, String msg, Throwable throwable) {
        error(tag, msg, throwable);
    }
}
