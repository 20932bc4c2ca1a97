package com.tencent.component.image.pool;

/**
 * A reusable byte buffer and the part of it in use (offset, length).
 */
public class BufferEntry {
    public final byte[] data;
    public int offset;
    public int length;

    public BufferEntry(int capacity) {
        data = new byte[capacity];
    }

    public void clear() {
        offset = 0;
        length = 0;
    }
}
