/*
 * Extends UploadObject with video metadata supplied by the caller rather than read from the file.
 * Its fields are written after the base fields in the order videoCodec, fileSize, createTime,
 * duration, width, height. The Parcel constructor reads them back in that order. width and height
 * are public fields; createTime is stored and parceled but has no getter.
 */
package com.tencent.oscar.utils.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadVideoObject extends UploadObject {

    public static final Parcelable.Creator<UploadVideoObject> CREATOR = new UploadVideoObjectCreator();

    /**
     * 视频信息
     */
    private int videoCodec;
    private long fileSize;
    private long createTime;
    private int duration;
    public int width;
    public int height;

    public UploadVideoObject(String filePath, int videoCodec, long fileSize, long createTime, int duration, int width, int height) {
        // The base constructor computes the fingerprint by reading the file before any video field
        // is set.
        super(filePath);
        this.videoCodec = videoCodec;
        // Kept as given by the caller; the fingerprint step measures the file separately.
        this.fileSize = fileSize;
        this.createTime = createTime;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public UploadVideoObject(Parcel in) {
        super(in);
        // Must read in the same order as writeToParcel writes, or values land in the wrong fields.
        this.videoCodec = in.readInt();
        this.fileSize = in.readLong();
        this.createTime = in.readLong();
        this.duration = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(videoCodec);
        dest.writeLong(fileSize);
        dest.writeLong(createTime);
        dest.writeInt(duration);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public int getVideoCodec() {
        return videoCodec;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getDuration() {
        return duration;
    }

}
