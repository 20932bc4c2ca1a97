/*
 * Callback that ThrowableHandler consults; returning true skips its forced GC for OOM errors.
 */
package com.tencent.component.debug;

public interface ThrowableInterceptor {
    boolean intercept(Throwable throwable);
}
