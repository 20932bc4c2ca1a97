package com.tencent.oscar.utils.eventbus.events;

/**
 * Asks for the recorded segments to be merged. segmentPaths holds the paths separated by spaces.
 */
public class MergeVideoEvent {

    public String segmentPaths;

    public MergeVideoEvent(String segmentPaths) {
        this.segmentPaths = segmentPaths;
    }
}
