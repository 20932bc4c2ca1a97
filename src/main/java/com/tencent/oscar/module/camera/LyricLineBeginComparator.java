/*
 * Orders LyricLine objects by begin, ascending, via lhs.begin - rhs.begin;
 * buildLyricLinesWithNames uses it to sort its lines.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.model.LyricLine;

import java.util.Comparator;

final class LyricLineBeginComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareBegin((LyricLine) lhs, (LyricLine) rhs);
    }

    public int compareBegin(LyricLine lhs, LyricLine rhs) {
        return lhs.begin - rhs.begin;
    }
}
