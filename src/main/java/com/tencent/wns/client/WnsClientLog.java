package com.tencent.wns.client;

import com.tencent.wns.debug.WnsTracer;

/**
 * Log of the WNS client side (the app process); goes through WnsTracer.
 */
public final class WnsClientLog {
    private WnsClientLog() {
    }

    /**
     * Which levels go to the trace file, as WnsTracer's level bits (63 = all).
     */
    public static void setFileTraceLevel(int level) {
        WnsTracer.setFileTraceLevel(level);
    }

    public static void v(String tag, String msg) {
        WnsTracer.autoTrace(WnsTracer.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        WnsTracer.autoTrace(WnsTracer.VERBOSE, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        WnsTracer.autoTrace(WnsTracer.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        WnsTracer.autoTrace(WnsTracer.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        WnsTracer.autoTrace(WnsTracer.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        WnsTracer.autoTrace(WnsTracer.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        WnsTracer.autoTrace(WnsTracer.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        WnsTracer.autoTrace(WnsTracer.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        WnsTracer.autoTrace(WnsTracer.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        WnsTracer.autoTrace(WnsTracer.ERROR, tag, msg, tr);
    }
}
