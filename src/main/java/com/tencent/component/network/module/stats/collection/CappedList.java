package com.tencent.component.network.module.stats.collection;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of at most capacity elements. An add past the capacity drops the element at the head
 * (index 0) when dropOldest is set, else the one at the tail.
 */
public class CappedList<V> extends ArrayList<V> {

    private static final long serialVersionUID = 1L;

    private final int capacity;

    private final boolean dropOldest;

    public CappedList(int capacity, boolean dropOldest) {
        super(Math.max(capacity, 0));
        this.capacity = capacity;
        this.dropOldest = dropOldest;
    }

    public int getCapacity() {
        return capacity;
    }

    @Override
    public boolean add(V object) {
        super.add(object);
        trim();
        return true;
    }

    @Override
    public void add(int index, V object) {
        super.add(index, object);
        trim();
    }

    @Override
    public boolean addAll(Collection<? extends V> collection) {
        boolean changed = super.addAll(collection);
        trim();
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends V> collection) {
        boolean changed = super.addAll(index, collection);
        trim();
        return changed;
    }

    private void trim() {
        while (size() > capacity && size() > 0) {
            remove(dropOldest ? 0 : size() - 1);
        }
    }
}
