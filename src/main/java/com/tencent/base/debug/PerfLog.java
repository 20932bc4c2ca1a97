package com.tencent.base.debug;

import android.util.Log;

/**
 * Timing notes (start-up and call costs) under their own log tag, so they can be read apart from
 * the rest of the log.
 */
public final class PerfLog {

    private static final String TAG = "PerfLog";

    private PerfLog() {
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
