package com.tencent.oscar.utils.eventbus.events.material;

import com.tencent.oscar.model.VideoFileEntry;

import java.util.List;

/**
 * The partner video segments are on disk.
 */
public class SegmentsReadyEvent {

    public List<VideoFileEntry> fileEntries;

    public SegmentsReadyEvent(List<VideoFileEntry> fileEntries) {
        this.fileEntries = fileEntries;
    }
}
