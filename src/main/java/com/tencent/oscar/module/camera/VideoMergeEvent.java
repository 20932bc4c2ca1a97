package com.tencent.oscar.module.camera;

/**
 * Posted when the recorded segments have been merged. wholeVideoPath is the merged file;
 * segmentPaths are the player's own recordings in the order taken; timePoints hold each timeline
 * line's end in milliseconds.
 */
public class VideoMergeEvent {
    public final String wholeVideoPath;
    public final String[] segmentPaths;
    public final int[] timePoints;
    public final boolean success;

    public VideoMergeEvent(String wholeVideoPath, String[] segmentPaths, int[] timePoints, boolean success) {
        this.wholeVideoPath = wholeVideoPath;
        this.segmentPaths = segmentPaths;
        this.timePoints = timePoints;
        this.success = success;
    }
}
