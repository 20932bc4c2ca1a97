package com.tencent.component.utils.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to a cached value that remembers its key, so the entry can be removed once the
 * value is collected.
 */
class ValueRef<K, V> extends WeakReference<V> {
    final K key;

    ValueRef(K key, V value, ReferenceQueue<V> queue) {
        super(value, queue);
        this.key = key;
    }
}
