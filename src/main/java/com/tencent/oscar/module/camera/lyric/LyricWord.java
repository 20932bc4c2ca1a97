package com.tencent.oscar.module.camera.lyric;

import java.io.Serializable;

/**
 * One timed word of a sentence: start and duration in milliseconds, and its character range
 * [charStart, charEnd) in the sentence text.
 */
public class LyricWord implements Serializable {
    public long startTime;
    public long duration;
    public int charStart;
    public int charEnd;

    public LyricWord(long startTime, long duration, int charStart, int charEnd) {
        this.startTime = startTime;
        this.duration = duration;
        this.charStart = charStart;
        this.charEnd = charEnd;
    }

    public String toString() {
        return "LyricWord{startTime=" + this.startTime + ", duration=" + this.duration + ", charStart=" + this.charStart + ", charEnd=" + this.charEnd + '}';
    }
}
