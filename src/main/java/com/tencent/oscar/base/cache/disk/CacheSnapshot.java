package com.tencent.oscar.base.cache.disk;

import com.tencent.oscar.base.utils.IoUtils;

import java.io.Closeable;
import java.io.InputStream;

/**
 * The values of one cache entry as they were when it was read. Close it (or each stream read).
 */
public final class CacheSnapshot implements Closeable {

    private final String key;
    private final InputStream[] ins;
    private final long[] lengths;

    CacheSnapshot(String key, InputStream[] ins, long[] lengths) {
        this.key = key;
        this.ins = ins;
        this.lengths = lengths;
    }

    public String getKey() {
        return key;
    }

    public InputStream getInputStream(int index) {
        return ins[index];
    }

    public long getLength(int index) {
        return lengths[index];
    }

    @Override
    public void close() {
        for (InputStream in : ins) {
            IoUtils.closeQuietly(in);
        }
    }
}
