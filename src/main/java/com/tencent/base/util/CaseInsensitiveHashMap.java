package com.tencent.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map whose String keys match whatever their case: keys are kept in lower case.
 */
public class CaseInsensitiveHashMap<V> extends HashMap<String, V> {

    private static final long serialVersionUID = 1L;

    /**
     * Copies the map into a case-insensitive one. When two keys differ only in case, the one
     * iterated last wins. Null gives null.
     */
    public static <V> CaseInsensitiveHashMap<V> transform(Map<String, V> map) {
        if (map == null) {
            return null;
        }
        CaseInsensitiveHashMap<V> result = new CaseInsensitiveHashMap<V>();
        result.putAll(map);
        return result;
    }

    private static Object lower(Object key) {
        return key instanceof String ? ((String) key).toLowerCase() : key;
    }

    @Override
    public V put(String key, V value) {
        return super.put(key == null ? null : key.toLowerCase(), value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> map) {
        for (Map.Entry<? extends String, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V get(Object key) {
        return super.get(lower(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(lower(key));
    }

    @Override
    public V remove(Object key) {
        return super.remove(lower(key));
    }
}
