/*
 * Gives the same ascending begin order as LyricLineBeginComparator; buildLyricLines sorts its
 * lines with it.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.model.LyricLine;

import java.util.Comparator;

final class LyricWordBeginComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareBegin((LyricLine) o1, (LyricLine) o2);
    }

    public int compareBegin(LyricLine l, LyricLine r) {
        return l.begin - r.begin;
    }
}
