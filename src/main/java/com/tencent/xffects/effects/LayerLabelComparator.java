/*
 * Orders LayerAnimation items by label in descending string order, e.g. "z" before "b" before "a",
 * as the three-rotate key-frame setup uses.
 */
package com.tencent.xffects.effects;

import com.tencent.xffects.model.config.LayerAnimation;

import java.util.Comparator;

final class LayerLabelComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return this.compareItems((LayerAnimation) o1, (LayerAnimation) o2);
    }

    public int compareItems(LayerAnimation item1, LayerAnimation item2) {
        return item2.label.compareTo(item1.label);
    }
}
