/*
 * Identifies one video file together with its play sequence number. Equality and hashCode use only
 * filePath, so two entries for the same file are equal whatever their playSeq. Sorting uses
 * playSeq in ascending order, so compareTo does not agree with equals.
 */
package com.tencent.oscar.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class VideoFileEntry implements Serializable, Comparable<VideoFileEntry> {


    public VideoFileEntry(String filePath, int playSeq) {
        this.filePath = filePath;
        this.playSeq = playSeq;
    }

    public String filePath;

    public int playSeq;

    public long fileSize;

    @Override
    public int hashCode() {
        return this.filePath.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof VideoFileEntry) {
            VideoFileEntry temp = (VideoFileEntry) other;
            return this.filePath.equals(temp.filePath);
        }
        // For any object that is not a VideoFileEntry, this falls back to Object's identity
        // comparison.
        return super.equals(other);
    }

    @Override
    public int compareTo(@NonNull VideoFileEntry another) {
        return (this.playSeq - another.playSeq);
    }

    @Override
    public String toString() {
        return playSeq + ":" + filePath;
    }
}
