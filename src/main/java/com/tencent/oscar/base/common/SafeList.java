package com.tencent.oscar.base.common;

import android.util.SparseArray;

/**
 * An int-keyed SparseArray: savers keyed by their position 0..n-1; get returns null out of range.
 */
public class SafeList<E> extends SparseArray<E> {

    public SafeList() {
        super();
    }

    public SafeList(int initialCapacity) {
        super(initialCapacity);
    }
}
