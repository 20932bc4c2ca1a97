package com.tencent.oscar.utils.event.model.material;

import com.tencent.oscar.model.VideoFileEntry;

import java.util.List;

/**
 * The partner videos of a download task are on disk, matched by the task id uniqueId.
 */
public class CpVideosDownloadEvent {

    public long uniqueId;

    public boolean succeed;

    public List<VideoFileEntry> fileEntries;

    public CpVideosDownloadEvent(long uniqueId, boolean succeed, List<VideoFileEntry> fileEntries) {
        this.uniqueId = uniqueId;
        this.succeed = succeed;
        this.fileEntries = fileEntries;
    }
}
