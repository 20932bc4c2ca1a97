package com.tencent.oscar.base.utils;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The app's log. Every call goes to android.util.Log with the given tag; a throwable is appended
 * with its stack trace. Calls without a tag log under DEFAULT_TAG. Lines below minLevel are
 * dropped.
 */
public final class Logger {

    public static final String DEFAULT_TAG = "Oscar";

    private static volatile int minLevel = Log.VERBOSE;

    private Logger() {
    }

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }

    public static void v(String tag, String format, Object... args) {
        log(Log.VERBOSE, tag, format(format, args), null);
    }

    public static void v(String tag, Throwable tr) {
        log(Log.VERBOSE, tag, null, tr);
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }

    public static void verbose(String tag, String format, Object... args) {
        log(Log.VERBOSE, tag, format(format, args), null);
    }

    public static void verbose(String tag, Throwable tr) {
        log(Log.VERBOSE, tag, null, tr);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format(format, args), null);
    }

    public static void d(String tag, Throwable tr) {
        log(Log.DEBUG, tag, null, tr);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void debug(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format(format, args), null);
    }

    public static void debug(String tag, Throwable tr) {
        log(Log.DEBUG, tag, null, tr);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void i(String tag, String format, Object... args) {
        log(Log.INFO, tag, format(format, args), null);
    }

    public static void i(String tag, Throwable tr) {
        log(Log.INFO, tag, null, tr);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void info(String tag, String format, Object... args) {
        log(Log.INFO, tag, format(format, args), null);
    }

    public static void info(String tag, Throwable tr) {
        log(Log.INFO, tag, null, tr);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, String format, Object... args) {
        log(Log.WARN, tag, format(format, args), null);
    }

    public static void w(String tag, Throwable tr) {
        log(Log.WARN, tag, null, tr);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void warn(String tag, String format, Object... args) {
        log(Log.WARN, tag, format(format, args), null);
    }

    public static void warn(String tag, Throwable tr) {
        log(Log.WARN, tag, null, tr);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format(format, args), null);
    }

    public static void e(String tag, Throwable tr) {
        log(Log.ERROR, tag, null, tr);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format(format, args), null);
    }

    public static void error(String tag, Throwable tr) {
        log(Log.ERROR, tag, null, tr);
    }

    public static void d(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void info(String msg) {
        log(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void error(Throwable tr) {
        log(Log.ERROR, DEFAULT_TAG, null, tr);
    }

    public static void log(String msg) {
        log(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void logEvent(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void logMessage(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void logFormat(String tag, String format, Object... args) {
        log(Log.INFO, tag, format(format, args), null);
    }

    public static void logf(String tag, String format, Object... args) {
        log(Log.INFO, tag, format(format, args), null);
    }

    public static void printf(String tag, String format, Object... args) {
        log(Log.INFO, tag, format(format, args), null);
    }

    public static void logThrowable(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void logException(Throwable tr) {
        log(Log.ERROR, DEFAULT_TAG, null, tr);
    }

    public static void logException(String tag, Throwable tr) {
        log(Log.ERROR, tag, null, tr);
    }

    public static void printException(Throwable tr) {
        log(Log.ERROR, DEFAULT_TAG, null, tr);
    }

    /**
     * Timing lines (BEGIN/END pairs) around slow steps.
     */
    public static void trace(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void trace(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format(format, args), null);
    }

    public static void perf(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    /**
     * android.util.Log writes through at once, so there is nothing buffered to flush.
     */
    public static void flush() {
    }

    public static boolean isLoggable(int level) {
        return level >= minLevel;
    }

    static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        if (level < minLevel) {
            return;
        }
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text.isEmpty() ? Log.getStackTraceString(tr) : text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tag, text);
    }
}
