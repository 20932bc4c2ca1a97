package com.tencent.component.utils.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A thread-safe cache that holds entries up to a total size (by default one per entry; see
 * sizeOf). A get or put makes an entry the most recently used; once the total passes the maximum,
 * the least recently used entries are evicted until it fits again.
 */
public class LruCache<K, V> {

    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(0, 0.75f, true);

    private long maxSize;

    private long size;

    public LruCache(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    /**
     * The entry's weight; 1 unless a subclass says otherwise. It must not change while cached.
     */
    protected long sizeOf(K key, V value) {
        return 1;
    }

    /**
     * Called, outside the lock, for each entry that leaves: evicted is true when it was pushed
     * out by size, false when removed or replaced (then newValue is the replacement).
     */
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    public final V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        synchronized (this) {
            return map.get(key);
        }
    }

    /**
     * @return the value replaced, or null
     */
    public final V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        V previous;
        synchronized (this) {
            size += safeSizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }
        if (previous != null) {
            entryRemoved(false, key, previous, value);
        }
        trimToSize(maxSize);
        return previous;
    }

    public final V remove(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        V previous;
        synchronized (this) {
            previous = map.remove(key);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }
        if (previous != null) {
            entryRemoved(false, key, previous, null);
        }
        return previous;
    }

    public final void evictAll() {
        trimToSize(-1);
    }

    /**
     * Evicts least recently used entries until the total is at most maxSize.
     */
    public void trimToSize(long maxSize) {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }
                Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
                Map.Entry<K, V> eldest = it.next();
                key = eldest.getKey();
                value = eldest.getValue();
                it.remove();
                size -= safeSizeOf(key, value);
            }
            entryRemoved(true, key, value, null);
        }
    }

    public final synchronized long size() {
        return size;
    }

    public final synchronized long maxSize() {
        return maxSize;
    }

    private long safeSizeOf(K key, V value) {
        long result = sizeOf(key, value);
        if (result < 0) {
            throw new IllegalStateException("Negative size: " + key + "=" + value);
        }
        return result;
    }
}
