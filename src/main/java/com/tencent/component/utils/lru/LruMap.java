package com.tencent.component.utils.lru;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map weighed in any unit (entries by default; see weigh) that keeps its total weight within a
 * maximum by dropping the least recently used entries. The maximum can change (resize), which
 * trims at once.
 */
public class LruMap<K, V> {

    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(0, 0.75f, true);

    private long maxSize;

    private long size;

    public LruMap(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    protected long weigh(K key, V value) {
        return 1;
    }

    /**
     * Called outside the lock for each entry that leaves: evicted when dropped for weight; else
     * removed, or replaced by newValue.
     */
    protected void onRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    public final V get(K key) {
        synchronized (this) {
            return map.get(key);
        }
    }

    public final V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        V previous;
        synchronized (this) {
            size += weigh(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= weigh(key, previous);
            }
        }
        if (previous != null) {
            onRemoved(false, key, previous, value);
        }
        trim(currentMax());
        return previous;
    }

    public final V remove(K key) {
        V previous;
        synchronized (this) {
            previous = map.remove(key);
            if (previous != null) {
                size -= weigh(key, previous);
            }
        }
        if (previous != null) {
            onRemoved(false, key, previous, null);
        }
        return previous;
    }

    /**
     * A maximum of 0 or less empties the map.
     */
    public final void resize(long maxSize) {
        synchronized (this) {
            this.maxSize = maxSize;
        }
        trim(maxSize);
    }

    public final void clear() {
        trim(-1);
    }

    /** Total weight of the entries. */
    public final synchronized long size() {
        return size;
    }

    public final synchronized long maxSize() {
        return maxSize;
    }

    private synchronized long currentMax() {
        return maxSize;
    }

    private void trim(long max) {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                if (size <= max || map.isEmpty()) {
                    return;
                }
                Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
                Map.Entry<K, V> eldest = it.next();
                key = eldest.getKey();
                value = eldest.getValue();
                it.remove();
                size -= weigh(key, value);
            }
            onRemoved(true, key, value, null);
        }
    }
}
