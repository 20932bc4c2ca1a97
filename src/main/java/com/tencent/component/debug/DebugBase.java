/*
 * Base for the debug helpers. It builds debug directory paths under external storage and hands out
 * a Looper made by a LooperFactory, which starts a thread named "Tracer". Both the looper and the
 * handler factories are created once, in the static initializer.
 */
package com.tencent.component.debug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.component.utils.ExternalStorage;
import com.tencent.component.utils.LazyInstance;

import java.io.File;

public abstract class DebugBase {
    private static final LazyInstance<Looper, Void> looperCache;
    private static LazyInstance<Handler, Void> handlerCache;

    static {
        looperCache = new LooperFactory();
        handlerCache = new HandlerFactory();
    }

    public DebugBase() {
        super();
    }

    protected static String getDebugDir(Context context, String dirName) {
        // The relative path is "debug" plus the separator plus dirName; OomUtils, for example,
        // gets "debug/oom". The returned path may be null, and callers check for that.
        return ExternalStorage.getExternalDirectory(context, "debug" + File.separator + dirName, true);
    }

    protected static Looper getTracerLooper() {
        // The factory's parameter type is Void, so null is the only argument.
        return DebugBase.looperCache.get(null);
    }
}
