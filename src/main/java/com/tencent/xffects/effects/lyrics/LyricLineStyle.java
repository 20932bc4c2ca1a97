package com.tencent.xffects.effects.lyrics;

import java.util.ArrayList;
import java.util.List;

/**
 * The look of one lyric line: its order in the queue and its animated segments in time order.
 */
public class LyricLineStyle {
    public int order;
    public final List<AnimationSegment> segments = new ArrayList<>();

    /**
     * The segment running at timeSec (seconds after the line starts): the one containing it, else
     * the last one begun, else the first; null without segments.
     */
    public AnimationSegment getSegment(float timeSec) {
        AnimationSegment last = null;
        for (AnimationSegment segment : segments) {
            if (segment.contains(timeSec)) {
                return segment;
            }
            if (segment.begin <= timeSec) {
                last = segment;
            }
        }
        if (last == null && !segments.isEmpty()) {
            last = segments.get(0);
        }
        return last;
    }
}
