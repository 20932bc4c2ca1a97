package com.tencent.component.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.tencent.component.utils.lru.LruMap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CacheEvictionTest {

    @Test
    public void leastRecentlyUsedEntryGoesFirst() {
        LruCache<String, String> cache = new LruCache<String, String>(2);
        cache.put("a", "A");
        cache.put("b", "B");
        cache.get("a");
        cache.put("c", "C");

        assertNull(cache.get("b"));
        assertNotNull(cache.get("a"));
        assertNotNull(cache.get("c"));
        assertEquals(2, cache.size());
    }

    @Test
    public void evictionFollowsWeightNotCount() {
        LruCache<String, Integer> cache = new LruCache<String, Integer>(10) {
            @Override
            protected long sizeOf(String key, Integer value) {
                return value;
            }
        };
        cache.put("small", 3);
        cache.put("big", 6);
        cache.put("other", 4);

        assertNull(cache.get("small"));
        assertEquals(10, cache.size());
        cache.evictAll();
        assertEquals(0, cache.size());
    }

    @Test
    public void mapReportsEvictedApartFromReplacedAndShrinksOnResize() {
        final List<String> log = new ArrayList<String>();
        LruMap<String, String> map = new LruMap<String, String>(3) {
            @Override
            protected void onRemoved(boolean evicted, String key, String oldValue, String newValue) {
                log.add((evicted ? "evict " : "remove ") + key + "=" + oldValue + (newValue != null ? "->" + newValue : ""));
            }
        };
        map.put("a", "1");
        map.put("b", "2");
        map.put("c", "3");
        map.put("a", "4");
        map.resize(1);

        assertEquals(1, map.size());
        assertEquals("4", map.get("a"));
        assertEquals("[remove a=1->4, evict b=2, evict c=3]", log.toString());
    }
}
