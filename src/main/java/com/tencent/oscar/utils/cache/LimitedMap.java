package com.tencent.oscar.utils.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most limit entries and iterates in insertion order. Putting a key that is
 * already there makes it the newest entry; once the map holds more than limit entries, the oldest
 * one is dropped. Access is synchronized, so the map can be shared between threads.
 */
public class LimitedMap<K, V> extends LinkedHashMap<K, V> {

    private final int limit;

    public LimitedMap(int limit) {
        super(limit < 1 ? 1 : limit + 1, 0.75f, false);
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public synchronized V put(K key, V value) {
        // Removing first moves a repeated key to the end of the insertion order.
        V old = super.remove(key);
        super.put(key, value);
        return old;
    }

    @Override
    public synchronized V get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized V remove(Object key) {
        return super.remove(key);
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        return super.containsKey(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > limit;
    }
}
