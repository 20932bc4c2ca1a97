package com.tencent.oscar.base.common;

import android.util.SparseArray;

/**
 * An int-keyed SparseArray: savers keyed by segment index.
 */
public class ObjectList<E> extends SparseArray<E> {

    public ObjectList() {
        super();
    }

    public ObjectList(int initialCapacity) {
        super(initialCapacity);
    }
}
