/*
 * Process-wide handler for reported throwables, reached through ThrowableHandlerHolder. handle
 * first asks OomUtils for a heap dump when a context is set. Then, unless the interceptor returns
 * true, it runs System.gc twice for OOM-type errors.
 */
package com.tencent.component.debug;

import android.content.Context;

public final class ThrowableHandler {
    private volatile Context context;
    private volatile ThrowableInterceptor interceptor;

    ThrowableHandler() {
        super();
    }

    public void handle(Throwable throwable) {
        if(throwable != null) {
            // The dump runs before the interceptor is asked, so it happens even for intercepted
            // throwables.
            this.dumpOnOom(throwable);
            // Reads the volatile field once, so the null check and the call use the same
            // interceptor.
            ThrowableInterceptor interceptor = this.interceptor;
            if((interceptor == null || !interceptor.intercept(throwable)) && OomUtils.isOom(throwable)) {
                this.forceGc(throwable);
            }
        }
    }

    private void dumpOnOom(Throwable throwable) {
        Context context = this.context;
        // Without a context, no dump is attempted.
        if(context != null) {
            OomUtils.getInstance(context).dumpOnOom(throwable);
        }
    }

    private void forceGc(Throwable throwable) {
        System.gc();
        System.gc();
    }

    public static ThrowableHandler getInstance() {
        return ThrowableHandlerHolder.instance;
    }
}
