package com.tencent.oscar.utils.eventbus.events;

/**
 * Progress of one material download: id of the material, its type (1 effect, 2 filter, 3 lut),
 * status as a DownloadStatus ordinal and progress in percent.
 */
public class FilterDownloadEvent {

    public String id;

    public int type;

    public int status;

    public int progress;

    public FilterDownloadEvent(String id, int type, int status, int progress) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.progress = progress;
    }
}
