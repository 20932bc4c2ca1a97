package com.obdavel.daemon.log;

import android.util.Log;

/**
 * The daemon's log: to the logger the host sets, else to logcat.
 */
public final class DaemonLog {

    private static volatile DaemonLogger sLogger;

    private DaemonLog() {
    }

    public static void setLogger(DaemonLogger logger) {
        sLogger = logger;
    }

    public static void log(String tag, String msg) {
        DaemonLogger logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg, Throwable t) {
        DaemonLogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg, t);
        } else {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
