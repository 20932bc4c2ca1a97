package com.tencent.component.utils.cache;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

/**
 * 弱引用Cache Value为弱引用的HashMap,该类是线程安全的
 */
public class WeakValueCache<K, V> 
{
    private final Map<K, ValueRef<K,V>> entries;
    private ReferenceQueue<V> refQueue = new ReferenceQueue<V>();
    public WeakValueCache() 
    {
        entries = new HashMap<K, ValueRef<K,V>>();
    }
    
    /**
     * Removes the entry still mapped to each reference the queue has handed back, meaning its value was
     * collected. It only runs inside the synchronized put and get.
     */
    private void expungeStale()
    {
        ValueRef<K,V> ref;
        while ((ref = (ValueRef<K,V>)refQueue.poll()) != null)
        {
            if (entries.get(ref.key) == ref)
            {
                entries.remove(ref.key);
            }
        }
    }   
    
    public final synchronized V put(K key, V value)
    {
        expungeStale();
        ValueRef<K, V> ref = entries.put(key, new ValueRef<K,V>(key, value, refQueue));
        // Returns the previous value, or null if there was none or it was already collected.
        return ref == null ? null : ref.get();
    }
    
    public final synchronized V get(K key)
    {
        expungeStale();
        ValueRef<K, V> ref = entries.get(key);
        return ref == null ? null : ref.get();
    }
}
