// Stand-in for the crash reporting SDK (com.tencent.bugly) CrashReport: instead of uploading, an uncaught
// exception is written to the app's log (android.util.Log, tag "CrashReport") with the user id and
// app id, and then handed to the handler that was installed before.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";

    private static volatile String sUserId;
    private static volatile String sAppId;
    private static volatile boolean sInstalled;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e(TAG, "crash in thread " + thread.getName() + " (app " + sAppId + ", user " + sUserId + ")", ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
        Log.i(TAG, "crash reports go to the log" + (isDebug ? " (debug)" : ""));
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setUserId(Context context, String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static void postCatchedException(Throwable t) {
        Log.w(TAG, "caught exception (user " + sUserId + ")", t);
    }
}
