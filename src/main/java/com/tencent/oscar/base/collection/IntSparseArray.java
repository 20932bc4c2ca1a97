package com.tencent.oscar.base.collection;

import android.util.SparseArray;

/**
 * An int-keyed SparseArray: views keyed by their int id.
 */
public class IntSparseArray<E> extends SparseArray<E> {

    public IntSparseArray() {
        super();
    }

    public IntSparseArray(int initialCapacity) {
        super(initialCapacity);
    }
}
