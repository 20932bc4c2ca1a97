/*
 * A CappedList that, when given a comparator, keeps elements in comparator order. Each new element
 * is inserted before the first non-null element it compares less than or equal to. Null elements
 * are refused.
 */
package com.tencent.component.network.module.stats.collection;

import java.util.Comparator;

public class SortedCappedList<V> extends CappedList<V> {
    private final Comparator<V> comparator;

    public SortedCappedList(int capacity, Comparator<V> comparator, boolean dropOldest) {
        super(capacity, dropOldest);
        this.comparator = comparator;
    }

    @Override
    public boolean add(V object) {
        // Null is rejected with false and is never stored.
        if (object != null) {
            if (comparator != null) {
                final int count = size();
                int index = 0;
                // Linear scan. An element equal to existing ones goes before them, so among ties
                // the most recently added comes first; with SampleComparator this puts later
                // starts first.
                for (; index < count; ++index) {
                    final V v = get(index);
                    if (v == null) {
                        continue;
                    }
                    final int compared = comparator.compare(object, v);
                    if (compared <= 0) {
                        break;
                    }
                }
                // Calls CappedList's indexed add directly rather than this class's override, so it
                // does not loop back into add(V).
                super.add(index, object);
                return true;
            } else {
                return super.add(object);
            }
        }
        return false;
    }

    @Override
    public void add(int index, V object) {
        if (object != null) {
            if (comparator != null) {
                // With a comparator, the requested index is ignored and the element goes to its
                // sorted place.
                add(object);
            } else {
                super.add(index, object);
            }
        }
    }
}
