package com.tencent.component.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class EnvUtils {

    private EnvUtils() {
    }

    /**
     * Verbose logs are for debuggable builds.
     */
    public static boolean isVerboseLogEnabled(Context context) {
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
