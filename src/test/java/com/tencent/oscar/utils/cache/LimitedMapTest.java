package com.tencent.oscar.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class LimitedMapTest {

    @Test
    public void keepsOnlyTheNewestEntriesUpToTheLimit() {
        LimitedMap<String, Integer> map = new LimitedMap<>(3);
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        map.put("d", 4);

        assertEquals(3, map.size());
        assertFalse(map.containsKey("a"));
        assertEquals(Arrays.asList("b", "c", "d"), new ArrayList<>(map.keySet()));
    }

    @Test
    public void puttingAKeyAgainMakesItNewestSoItSurvivesLonger() {
        LimitedMap<String, Integer> map = new LimitedMap<>(2);
        map.put("a", 1);
        map.put("b", 2);
        assertEquals(Integer.valueOf(1), map.put("a", 10));
        map.put("c", 3);

        assertNull(map.get("b"));
        assertEquals(Integer.valueOf(10), map.get("a"));
        assertEquals(Arrays.asList("a", "c"), new ArrayList<>(map.keySet()));
    }

    @Test
    public void readingDoesNotChangeWhichEntryGoesFirst() {
        LimitedMap<String, Integer> map = new LimitedMap<>(2);
        map.put("a", 1);
        map.put("b", 2);
        map.get("a");
        map.put("c", 3);

        assertFalse(map.containsKey("a"));
        assertEquals(Arrays.asList("b", "c"), new ArrayList<>(map.keySet()));
    }
}
