package com.tencent.oscar.base.common;

import android.util.SparseArray;

/**
 * An int-keyed SparseArray: savers keyed by segment index.
 */
public class IntArrayMap<E> extends SparseArray<E> {

    public IntArrayMap() {
        super();
    }

    public IntArrayMap(int initialCapacity) {
        super(initialCapacity);
    }
}
