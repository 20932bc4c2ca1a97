/*
 * Creates its value on the first get, using double-checked locking on this object. The param is
 * used only by a call that runs create, and a null result is not kept, so create runs again on the
 * next get.
 */
package com.tencent.component.utils;

public abstract class LazyInstance<T, P> {
    private volatile T mInstance;

    protected abstract T create(P param);

    public final T get(P param) {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = create(param);
                }
            }
        }
        return mInstance;
    }
}
