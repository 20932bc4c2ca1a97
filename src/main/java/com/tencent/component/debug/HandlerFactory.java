/*
 * LazyInstance factory that builds a Handler on the looper from DebugBase.getTracerLooper, so
 * messages posted through it run on the Tracer thread.
 */
package com.tencent.component.debug;

import android.os.Handler;

import com.tencent.component.utils.LazyInstance;

final class HandlerFactory extends LazyInstance<Handler, Void> {
    HandlerFactory() {
        super();
    }

    @Override
    protected Handler create(Void param) {
        return this.createHandler(param);
    }

    protected Handler createHandler(Void param) {
        return new Handler(DebugBase.getTracerLooper());
    }
}
