/*
 * Orders TimedActions by descending priority for Effect.init, so higher-priority actions come
 * first and are chained earlier; priorities 5 and 2 give -3, placing 5 first.
 */
package com.tencent.xffects.effects;

import com.tencent.xffects.effects.action.TimedAction;

import java.util.Comparator;

class PriorityComparator implements Comparator {
    final Effect effect;

    PriorityComparator(Effect effect) {
        this.effect = effect;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePriority((TimedAction) o1, (TimedAction) o2);
    }

    public int comparePriority(TimedAction ta1, TimedAction ta2) {
        return ta2.priority - ta1.priority;
    }
}
