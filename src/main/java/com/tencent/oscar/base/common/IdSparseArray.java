package com.tencent.oscar.base.common;

import android.util.SparseArray;

/**
 * An int-keyed SparseArray: savers keyed by segment index.
 */
public class IdSparseArray<E> extends SparseArray<E> {

    public IdSparseArray() {
        super();
    }

    public IdSparseArray(int initialCapacity) {
        super(initialCapacity);
    }
}
