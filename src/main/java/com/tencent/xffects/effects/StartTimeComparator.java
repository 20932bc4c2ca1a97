/*
 * Orders BlendModeFilters by ascending begin for Effect.mergeBlendActions, returning the begin
 * difference narrowed to int; begins 300 and 100 give 200, placing 100 first.
 */
package com.tencent.xffects.effects;

import com.tencent.xffects.effects.blend.BlendModeFilter;

import java.util.Comparator;

class StartTimeComparator implements Comparator {
    final Effect effect;

    StartTimeComparator(Effect effect) {
        this.effect = effect;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareStart((BlendModeFilter) o1, (BlendModeFilter) o2);
    }

    public int compareStart(BlendModeFilter ta1, BlendModeFilter ta2) {
        return (int) (ta1.begin - ta2.begin);
    }
}
