package com.tencent.oscar.module.camera.view;

import java.io.Serializable;

/**
 * One timed line of a player lyric view: its text, the character singing it, its time range and
 * the point where a checked line pauses playback. Times are in milliseconds.
 */
public class LyricLine implements Serializable {
    public String text;
    public String character;
    public int startTime;
    public int endTime;
    /** Where playback pauses when the line is checked; set from the next line's start. */
    public int pauseTime;
    /** Drawn in the highlight colour. */
    public boolean highlighted;
    /** Checked by the user as a pause point. */
    public boolean checked;

    public LyricLine() {
    }

    public LyricLine(String text, String character, int startTime, int endTime) {
        this.text = text;
        this.character = character;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String toString() {
        return "LyricLine{text='" + text + "', character='" + character + "', startTime=" + startTime + ", endTime=" + endTime + ", pauseTime=" + pauseTime + ", checked=" + checked + '}';
    }
}
