/*
 * Orders ugc video segments by ascending play_index. The raw compare casts both arguments to
 * stMetaUgcVideoSeg, so other types throw ClassCastException.
 */
package com.tencent.oscar.utils;

import CALNEBEX.stMetaUgcVideoSeg;

import java.util.Comparator;

final class PlayIndexComparator implements Comparator {
    PlayIndexComparator() {
    }

    public int compare(Object o1, Object o2) {
        return compareByPlayIndex((stMetaUgcVideoSeg) o1, (stMetaUgcVideoSeg) o2);
    }

    public int compareByPlayIndex(stMetaUgcVideoSeg seg1, stMetaUgcVideoSeg seg2) {
        return seg1.play_index - seg2.play_index;
    }
}
