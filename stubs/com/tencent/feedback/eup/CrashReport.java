// Stand-in for the crash feedback SDK's CrashReport: instead of uploading, an uncaught exception
// is written to the app's log (android.util.Log, tag "CrashReport") together with the listener's
// extra message and the user id. The listener is told before (onCrashHappen) and after
// (onCrashFinished); when that returns true the crash goes on to the handler installed before.
package com.tencent.feedback.eup;

import android.content.Context;
import android.util.Log;

import com.tencent.feedback.upload.UploadHandleListener;

public final class CrashReport {
    private static final String TAG = "CrashReport";

    private static volatile String sUserId;
    private static volatile CrashHandleListener sListener;
    private static volatile UploadHandleListener sUploadListener;
    private static volatile CrashStrategyBean sStrategy;
    private static volatile boolean sInstalled;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, CrashHandleListener listener,
            UploadHandleListener uploadListener, boolean isDebug, CrashStrategyBean strategy) {
        sListener = listener;
        sUploadListener = uploadListener;
        sStrategy = strategy != null ? strategy : new CrashStrategyBean();
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                boolean passOn = handleCrash(thread, ex);
                if (passOn && previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    static boolean handleCrash(Thread thread, Throwable ex) {
        CrashHandleListener listener = sListener;
        String extra = null;
        if (listener != null) {
            try {
                listener.onCrashHappen(thread, ex);
                extra = listener.getCrashExtraMessage();
            } catch (Throwable t) {
                Log.w(TAG, "crash listener failed", t);
            }
        }
        Log.e(TAG, "crash in thread " + thread.getName() + " (user " + sUserId + ")"
                + (extra != null ? "\n" + extra : ""), ex);
        if (listener != null) {
            try {
                return listener.onCrashFinished(thread, ex);
            } catch (Throwable t) {
                Log.w(TAG, "crash listener failed", t);
            }
        }
        return true;
    }

    /** Native crashes cannot be caught here; the tombstone directory is only noted. */
    public static boolean initNativeCrashReport(Context context, String tombDirectory, boolean openNativeLog) {
        Log.i(TAG, "native crash records would go to " + tombDirectory);
        return true;
    }

    public static void setUserId(Context context, String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }
}
