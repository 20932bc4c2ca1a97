/*
 * Base for pools whose maximum size is fixed at construction; createFallback, null by default, is
 * what a subclass hands out when the pool is empty.
 */
package com.tencent.component.utils;

public abstract class ObjectPool<T> {
    private final int maxSize;

    public ObjectPool(int size) {
        maxSize = size;
    }

    public abstract void release(T object);

    public abstract T acquire();

    public final int getMaxSize() {
        return maxSize;
    }

    protected T createFallback() {
        return null;
    }
}
