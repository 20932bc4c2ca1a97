package com.tencent.oscar.utils;

import CALNEBEX.stMetaUgcVideoSeg;

import java.util.Comparator;

/**
 * Raw Comparator. Elements that are not stMetaUgcVideoSeg fail the cast.
 */
final class PlayIndexComparator implements Comparator {
    PlayIndexComparator() {
    }

    public int compare(Object obj, Object obj2) {
        return compareByPlayIndex((stMetaUgcVideoSeg) obj, (stMetaUgcVideoSeg) obj2);
    }

    /**
     * Orders segments by ascending play_index.
     */
    public int compareByPlayIndex(stMetaUgcVideoSeg stmetaugcvideoseg, stMetaUgcVideoSeg stmetaugcvideoseg1) {
        return stmetaugcvideoseg.play_index - stmetaugcvideoseg1.play_index;
    }
}
