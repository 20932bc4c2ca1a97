package com.tencent.component.debug;

import android.content.Context;

public final class DebugConfig {

    private DebugConfig() {
    }

    /**
     * Debug features are on when the app is debuggable or debug is forced (see DebugFlags).
     */
    public static boolean isDebugEnabled(Context context) {
        return DebugFlags.isDebuggable(context);
    }
}
