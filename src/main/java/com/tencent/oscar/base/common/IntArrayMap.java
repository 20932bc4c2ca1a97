package com.tencent.oscar.base.common;

import android.util.SparseArray;

/**
 * An int-keyed SparseArray: savers keyed by segment index. Its users walk it by position, from
 * get(0) to get(size() - 1), so get takes a position in key order.
 */
public class IntArrayMap<E> extends SparseArray<E> {

    public IntArrayMap() {
        super();
    }

    public IntArrayMap(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public E get(int index) {
        return valueAt(index);
    }
}
