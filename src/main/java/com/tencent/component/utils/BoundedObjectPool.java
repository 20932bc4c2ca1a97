/*
 * Pool backed by a FIFO queue: release queues an object unless the pool is full, and acquire hands
 * back the oldest released object. When the pool is empty, acquire returns the fallback, which is
 * null unless overridden. This class takes no locks itself.
 */
package com.tencent.component.utils;

import java.util.LinkedList;

public class BoundedObjectPool<T> extends ObjectPool<T> {
    private final LinkedList<T> items = new LinkedList<T>();

    public BoundedObjectPool(int size) {
        super(size);
    }

    @Override
    public void release(T object) {
        if (object != null) {
            final int maxSize = getMaxSize();
            // A max size of zero or below means no limit; objects beyond the limit are simply
            // dropped.
            if (maxSize <= 0 || size() < maxSize) {
                items.offer(object);
            }
        }
    }

    @Override
    public T acquire() {
        return size() <= 0 ? createFallback() : items.poll();
    }

    private int size() {
        return items.size();
    }
}
