// Stand-in for the filter library's Logger: writes to the app's log (android.util.Log). DEBUG
// turns on the library's debug output (frame counting); it is off unless set.
package com.tencent.util;

import android.util.Log;

public final class Logger {
    public static volatile boolean DEBUG = false;

    private Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
