package com.tencent.component.cache.pool;

import com.tencent.component.image.pool.BufferEntry;

import java.util.ArrayDeque;

/**
 * Keeps up to maxCount decode buffers of bufferSize bytes for reuse. get hands out the most
 * recently returned buffer, or a new one; set takes a buffer back while there is room.
 */
public class BufferPool {

    private final int maxCount;

    private final int bufferSize;

    private final ArrayDeque<BufferEntry> free = new ArrayDeque<BufferEntry>();

    public BufferPool(int maxCount, int bufferSize) {
        this.maxCount = maxCount;
        this.bufferSize = bufferSize;
    }

    public synchronized BufferEntry get() {
        BufferEntry entry = free.pollFirst();
        if (entry == null) {
            entry = new BufferEntry(bufferSize);
        }
        entry.clear();
        return entry;
    }

    /**
     * Buffers of another size, and any beyond maxCount, are dropped.
     */
    public synchronized void set(BufferEntry entry) {
        if (entry == null || entry.data.length != bufferSize || free.size() >= maxCount || free.contains(entry)) {
            return;
        }
        free.addFirst(entry);
    }
}
