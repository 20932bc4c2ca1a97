package com.tencent.oscar.base.utils;

/**
 * Short name for Logger used by the login, guide, feed and report code; every call goes to Logger.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void v(String tag, String msg) {
        Logger.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger.e(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        Logger.logFormat(tag, format, args);
    }

    public static void logException(Throwable tr) {
        Logger.logException(tr);
    }

    public static void printException(Throwable tr) {
        Logger.printException(tr);
    }
}
