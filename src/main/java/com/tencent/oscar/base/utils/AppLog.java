package com.tencent.oscar.base.utils;

/**
 * Short name for Logger used by the camera screens; every call goes to Logger.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
