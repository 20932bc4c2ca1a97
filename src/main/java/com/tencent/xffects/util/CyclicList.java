/*
 * Returns a list's items in turn, wrapping from the last to the first, over a snapshot copied at
 * construction. next yields null for an empty list.
 */
package com.tencent.xffects.util;

import java.util.ArrayList;
import java.util.List;

public class CyclicList<T> {
    private final List<T> items;
    private int index = 0;
    private int size;

    public CyclicList(List<T> items) {
        this.items = new ArrayList<>(items);
        index = 0;
        size = this.items.size();
    }

    public T next() {
        T item = null;
        if (0 != size) {
            item = items.get(index);
            // With 3 items the index runs 0, 1, 2, 0.
            index = (index + 1) % size;
        }

        return item;
    }


}
