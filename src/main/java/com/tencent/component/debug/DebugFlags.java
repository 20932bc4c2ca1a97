/*
 * Decides whether debug behaviour is on: either the static forceDebug switch, which starts false,
 * or the manifest's debuggable flag. checkAppDebuggable reads that flag once, using double-checked
 * locking on a volatile Boolean, and caches it for the rest of the process.
 */
package com.tencent.component.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugFlags {
    private static boolean forceDebug;
    private static volatile Boolean sAppDebuggable;

    static {
        DebugFlags.forceDebug = false;
        DebugFlags.sAppDebuggable = null;
    }

    private DebugFlags() {
        super();
    }

    public static boolean isDebuggable(Context context) {
        return !DebugFlags.isForceDebug() && !DebugFlags.checkAppDebuggable(context) ? false : true;
    }

    public static boolean isForceDebug() {
        return DebugFlags.forceDebug;
    }

    public static boolean checkAppDebuggable(Context context) {
        boolean value = false;
        // Fast path: once the flag is cached, no lock is taken.
        if(DebugFlags.sAppDebuggable != null) {
            value = DebugFlags.sAppDebuggable;
        } else {
            synchronized(DebugFlags.class) {
                // Checks again under the lock, because another thread may have cached the value
                // while this one waited.
                if(DebugFlags.sAppDebuggable != null) {
                    value = DebugFlags.sAppDebuggable;
                } else {
                    ApplicationInfo info = context != null ? context.getApplicationInfo() : null;
                    // With a null context or null ApplicationInfo, nothing is cached and false is
                    // returned. A later call with a valid context still reads the real flag.
                    if(info != null) {
                        // ApplicationInfo.FLAG_DEBUGGABLE
                        if((info.flags & 2) != 0) {
                            value = true;
                        }
                        DebugFlags.sAppDebuggable = Boolean.valueOf(value);
                    }
                }
            }
        }

        return value;
    }
}
