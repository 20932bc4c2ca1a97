package com.tencent.oscar.module.library.callback;

import static org.junit.Assert.assertEquals;

import com.tencent.oscar.model.VideoFileEntry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The order segments are merged in: by play sequence, the player's own takes and the partner's
 * downloaded segments interleaved; on an equal sequence the entry listed first (the own take)
 * stays first.
 */
public class SegmentOrderTest {

    private static String order(List<VideoFileEntry> entries) {
        StringBuilder sb = new StringBuilder();
        for (VideoFileEntry e : entries) {
            sb.append(e.filePath).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void ownAndPartnerSegmentsInterleaveByPlaySequence() {
        List<VideoFileEntry> merge = new ArrayList<>();
        merge.add(new VideoFileEntry("own0", 0));
        merge.add(new VideoFileEntry("own2", 2));
        merge.add(new VideoFileEntry("partner3", 3));
        merge.add(new VideoFileEntry("partner1", 1));
        Collections.sort(merge, new PlaySeqComparator());
        assertEquals("own0 partner1 own2 partner3", order(merge));
    }

    @Test
    public void equalSequenceKeepsTheEntryListedFirst() {
        List<VideoFileEntry> merge = new ArrayList<>();
        merge.add(new VideoFileEntry("own1", 1));
        merge.add(new VideoFileEntry("own0", 0));
        merge.add(new VideoFileEntry("partner1", 1));
        Collections.sort(merge, new PlaySeqComparator());
        assertEquals("own0 own1 partner1", order(merge));
    }
}
