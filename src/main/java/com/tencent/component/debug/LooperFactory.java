/*
 * LazyInstance factory that starts a TracerThread named "Tracer" and returns its Looper.
 * DebugBase.getTracerLooper hands out this Looper and HandlerFactory uses it.
 */
package com.tencent.component.debug;

import android.os.Looper;

import com.tencent.component.utils.LazyInstance;

final class LooperFactory extends LazyInstance<Looper, Void> {
    LooperFactory() {
        super();
    }

    @Override
    protected Looper create(Void param) {
        return this.createLooper(param);
    }

    protected Looper createLooper(Void param) {
        TracerThread thread = new TracerThread("Tracer");
        thread.start();
        return thread.getLooper();
    }
}
