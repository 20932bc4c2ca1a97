/*
 * Orders CandidateSize objects by width, largest first, via r - l: widths 640 and 320 give -320,
 * so 640 sorts first.
 */
package com.tencent.oscar.module.camera;

import java.util.Comparator;

final class CandidateSizeWidthComparator implements Comparator {
    @Override
    public int compare(Object l, Object r) {
        return compareWidthDescending((CandidateSize) l, (CandidateSize) r);
    }

    public int compareWidthDescending(CandidateSize l, CandidateSize r) {
        return r.size.width - l.size.width;
    }
}
