package com.tencent.component.utils;

/**
 * Another name some modules log under; writes through Logger.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Logger.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Logger.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Logger.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger.e(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Logger.d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        Logger.i(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Logger.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Logger.e(tag, msg, tr);
    }
}
