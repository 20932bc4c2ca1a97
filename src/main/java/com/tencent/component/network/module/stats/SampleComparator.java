/*
 * Orders samples by start time descending, so the latest-starting sample comes first; equal starts
 * compare as 0.
 */
package com.tencent.component.network.module.stats;

import java.util.Comparator;

class SampleComparator implements Comparator<Sample> {

    @Override
    public int compare(Sample lhs, Sample rhs) {
        return compareByStart(lhs, rhs);
    }

    public int compareByStart(Sample lhs, Sample rhs) {
        return lhs.start > rhs.start ? -1 : (lhs.start < rhs.start ? 1 : 0);
    }
}
