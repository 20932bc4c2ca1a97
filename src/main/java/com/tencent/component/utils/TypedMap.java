package com.tencent.component.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A map of values of mixed types with typed getters. A getter answers its default when the key is
 * missing or its value has another type.
 */
public class TypedMap<K> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<K, Object> map = new HashMap<K, Object>();

    protected final Map<K, Object> getMap() {
        return map;
    }

    public synchronized Object get(K key) {
        return map.get(key);
    }

    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public synchronized Object remove(K key) {
        return map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }

    public synchronized int size() {
        return map.size();
    }

    public void putAll(TypedMap<K> other) {
        if (other == null || other == this) {
            return;
        }
        Map<K, Object> copy;
        synchronized (other) {
            copy = new HashMap<K, Object>(other.map);
        }
        synchronized (this) {
            map.putAll(copy);
        }
    }

    public synchronized void putString(K key, String value) {
        map.put(key, value);
    }

    public synchronized void putBoolean(K key, boolean value) {
        map.put(key, value);
    }

    public synchronized void putInt(K key, int value) {
        map.put(key, value);
    }

    public synchronized void putLong(K key, long value) {
        map.put(key, value);
    }

    public String getString(K key) {
        return getString(key, null);
    }

    public synchronized String getString(K key, String defValue) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public boolean getBoolean(K key) {
        return getBoolean(key, false);
    }

    public synchronized boolean getBoolean(K key, boolean defValue) {
        Object value = map.get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public int getInt(K key) {
        return getInt(key, 0);
    }

    public synchronized int getInt(K key, int defValue) {
        Object value = map.get(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    public long getLong(K key) {
        return getLong(key, 0L);
    }

    /**
     * An Integer value is widened.
     */
    public synchronized long getLong(K key, long defValue) {
        Object value = map.get(key);
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        return defValue;
    }

    @Override
    public synchronized String toString() {
        return map.toString();
    }
}
