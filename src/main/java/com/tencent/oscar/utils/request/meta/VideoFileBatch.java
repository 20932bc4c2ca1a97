/*
 * Plain holder that pairs a long time value, a list of video file entries and a finished flag. All
 * three fields are public and mutable.
 */
package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.VideoFileEntry;

import java.util.List;

public class VideoFileBatch {
    public long time;
    public List<VideoFileEntry> files;
    public boolean finished;

    public VideoFileBatch(long time, List<VideoFileEntry> files, boolean finished) {
        this.time = time;
        this.files = files;
        this.finished = finished;
    }
}
