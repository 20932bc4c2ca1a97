package com.obdavel.daemon.log;

import android.util.Log;

/**
 * The daemon's log: to the logger the host sets, else to logcat.
 */
public final class DaemonLog {

    private static volatile ImageSize sLogger;

    private DaemonLog() {
    }

    public static void setLogger(ImageSize logger) {
        sLogger = logger;
    }

    public static void log(String tag, String msg) {
        ImageSize logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg, Throwable t) {
        ImageSize logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg, t);
        } else {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
