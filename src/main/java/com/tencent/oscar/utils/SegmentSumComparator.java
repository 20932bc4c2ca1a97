/*
 * Orders ugc videos ascending by the sum of play_index over their first limit segments, as
 * computed by VideoSegmentUtils.sumPlayIndexInRange. sortVideosBySegments passes the smallest
 * segment count among the videos as limit.
 */
package com.tencent.oscar.utils;

import CALNEBEX.stMetaUgcVideo;

import java.util.Comparator;

final class SegmentSumComparator implements Comparator {
    final int limit;

    SegmentSumComparator(int i) {
        this.limit = i;
    }

    public int compare(Object o1, Object o2) {
        return compareBySegmentSum((stMetaUgcVideo) o1, (stMetaUgcVideo) o2);
    }

    public int compareBySegmentSum(stMetaUgcVideo v1, stMetaUgcVideo v2) {
        return VideoSegmentUtils.sumPlayIndexInRange(v1, 0, this.limit) - VideoSegmentUtils.sumPlayIndexInRange(v2, 0, this.limit);
    }
}
