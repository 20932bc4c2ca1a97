/*
 * Maps an int key to a list of values held in a SparseArray, creating each list on first add.
 * Adding a value equal to one already listed removes the old one and appends the new one.
 */
package com.tencent.component.utils.collect;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一个 Key 有多个 Value 的 Map。<br>
 * 对 SparseArray 进行的包装。
 *
 * @param <E> 元素类型
 */
public class SparseMultiMap<E>
{
    private SparseArray<ArrayList<E>> items = new SparseArray<ArrayList<E>>();

    public List<E> getList(int key)
    {
        return items.get(key);
    }

    public E add(int key, E e)
    {
        E oldE = null;
        if (e != null)
        {
            List<E> subItems;
            subItems = getList(key);
            if (subItems == null)
            {
                subItems = new ArrayList<E>();
                items.put(key, (ArrayList<E>) subItems);
            }
            // indexOf uses equals, so an equal element is moved to the tail and the removed
            // instance is returned; a null e adds nothing and returns null.
            int idx = subItems.indexOf(e);
            if (idx != -1)
            {
                oldE = subItems.remove(idx);
            }
            subItems.add(e);
        }
        return oldE;
    }
}
