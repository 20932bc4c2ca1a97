package com.tencent.oscar.utils.event.model;

/**
 * Asks for the recorded videos to be merged. videoPaths holds the paths separated by spaces.
 */
public class VideoMergeEvent {

    public String videoPaths;

    public VideoMergeEvent(String videoPaths) {
        this.videoPaths = videoPaths;
    }
}
