/*
 * BoundedObjectPool with one private lock around both release and acquire, so each size check and
 * its queue change run as one step across threads.
 */
package com.tencent.component.utils;

public class SynchronizedObjectPool<T> extends BoundedObjectPool<T> {
    private final Object lock = new Object();

    public SynchronizedObjectPool(int size) {
        super(size);
    }

    @Override
    public void release(T object) {
        synchronized (lock) {
            super.release(object);
        }
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
