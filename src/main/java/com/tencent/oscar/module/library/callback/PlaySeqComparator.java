/*
 * Orders VideoFileEntry objects by ascending playSeq; seq 3 against seq 1 gives 2, so the entry
 * with seq 1 comes first.
 */
package com.tencent.oscar.module.library.callback;

import com.tencent.oscar.model.VideoFileEntry;

import java.util.Comparator;

public class PlaySeqComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return comparePlaySeq((VideoFileEntry) o1, (VideoFileEntry) o2);
    }

    public int comparePlaySeq(VideoFileEntry clip1, VideoFileEntry clip2) {
        return clip1.playSeq - clip2.playSeq;
    }
}
