package com.tencent.component.log;

/**
 * The log under its older package name; writes through com.tencent.component.utils.Logger.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        com.tencent.component.utils.Logger.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        com.tencent.component.utils.Logger.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        com.tencent.component.utils.Logger.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        com.tencent.component.utils.Logger.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        com.tencent.component.utils.Logger.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        com.tencent.component.utils.Logger.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        com.tencent.component.utils.Logger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        com.tencent.component.utils.Logger.e(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        com.tencent.component.utils.Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        com.tencent.component.utils.Logger.d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        com.tencent.component.utils.Logger.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        com.tencent.component.utils.Logger.i(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        com.tencent.component.utils.Logger.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        com.tencent.component.utils.Logger.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        com.tencent.component.utils.Logger.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        com.tencent.component.utils.Logger.e(tag, msg, tr);
    }
}
