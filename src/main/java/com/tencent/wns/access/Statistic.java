package com.tencent.wns.access;

import java.util.TreeMap;

/**
 * One access record: numbered fields (9 account, 10 event, 11 result code, 12 value or cost,
 * 13..18 extra data). Values are kept as text.
 */
public class Statistic {
    private final TreeMap<Integer, String> values = new TreeMap<Integer, String>();

    public Statistic setValue(int key, Object value) {
        synchronized (values) {
            values.put(key, value == null ? null : String.valueOf(value));
        }
        return this;
    }

    public String getValue(int key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    @Override
    public String toString() {
        synchronized (values) {
            return values.toString();
        }
    }
}
