package com.tencent.base.os;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads native libraries once each and remembers which loaded.
 */
public final class Native {

    private static final String TAG = "Native";

    private static final Set<String> sLoaded = new HashSet<String>();

    private Native() {
    }

    /**
     * Thrown when a library the caller cannot do without fails to load.
     */
    public static class NativeException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public NativeException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }

    /**
     * Loads lib&lt;name&gt;.so; false (logged) when it cannot be loaded.
     */
    public static synchronized boolean loadLibrary(String name) {
        if (sLoaded.contains(name)) {
            return true;
        }
        try {
            System.loadLibrary(name);
            sLoaded.add(name);
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "cannot load library " + name, e);
            return false;
        }
    }

    /**
     * Loads a library the caller needs; a failure throws NativeException naming the library and
     * the build folder it belongs to.
     */
    public static void prepareLibForBuildAndLoad(String name, String buildDir) {
        if (!loadLibrary(name)) {
            throw new NativeException("cannot load library " + name + " of " + buildDir, null);
        }
    }
}
