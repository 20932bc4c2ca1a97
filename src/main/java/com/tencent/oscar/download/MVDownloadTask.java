/*
 * Describes one video download. Built from a Video, it takes the URL, file id, feed id and spec
 * and fixes a local .mp4 path; it can also be sent through a Parcel. writeToParcel and the Parcel
 * constructor must handle the same seven fields in the same order. listener, retryCount and
 * cancelled are not parceled, so a restored task starts them at their defaults. Two tasks are
 * equal when their fileId strings match.
 */
package com.tencent.oscar.download;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.Video;

import java.io.File;

public class MVDownloadTask implements Parcelable {
    private static final String logTag = MVDownloadTask.class.getSimpleName();


    public String url;//下载地址
    public String fileId;//视频文件ID
    public String feedId;
    public int spec;//清晰度
    public String filePath;//下载到磁盘的地址
    public DownloadListener listener;
    public int retryCount = 0;//重试了几次
    public boolean cancelled = false;//是否取消
    public float progress = 0;//进度
    public long startTime = 0;//开始下载的位置

    private static String mediaDirName = "video";


    public MVDownloadTask(Video video) {
        url = video.mUrl;
        spec = video.mSpec;
        fileId = video.fileId;
        feedId = video.mFeedId;
        // The name joins fileId and spec with no separator, so fileId "abc" with spec 2 gives
        // <dir>/abc2.mp4.
        filePath = getDownloadDirectory() + fileId + spec + ".mp4";
        Logger.debug(logTag, "download path:" + filePath);
    }

    public MVDownloadTask(Parcel parcel) {
        try {
            url = parcel.readString();
            fileId = parcel.readString();
            feedId = parcel.readString();
            spec = parcel.readInt();
            filePath = parcel.readString();
            progress = parcel.readFloat();
            startTime = parcel.readLong();
            parcel.dataPosition();
        } catch (Exception e) {
            // On a failed read the parcel is rewound to 0, and fields not yet read keep their
            // defaults, so the task may be only partly filled.
            parcel.setDataPosition(0);
            Logger.error(logTag, "parse task failed,", e);
        }
    }

    /**
     * Returns the public DCIM/Camera/shanka directory with a trailing separator, creating the
     * directory first if it is absent.
     */
    private String getDownloadDirectory() {
        File folder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM + "/Camera/" + "shanka");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + File.separator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        try {
            parcel.writeString(url);
            parcel.writeString(fileId);
            parcel.writeString(feedId);
            parcel.writeInt(spec);
            parcel.writeString(filePath);
            parcel.writeFloat(progress);
            parcel.writeLong(startTime);
        } catch (Exception e) {
            Logger.error(logTag, "write task failed,", e);
        }
    }

    public static final Parcelable.Creator<MVDownloadTask> CREATOR = new Parcelable.Creator<MVDownloadTask>() {
        @Override
        public MVDownloadTask createFromParcel(Parcel parcel) {
            return new MVDownloadTask(parcel);
        }

        @Override
        public MVDownloadTask[] newArray(int i) {
            return new MVDownloadTask[i];
        }
    };

    /**
     * 设置开始下载的位置，仅在进度为0时生效
     */
    public void setStartTime(long startTime) {
        if (this.progress == 0) {
            this.startTime = startTime;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Only fileId decides equality, so tasks of different spec for the same file count as the
        // same download.
        if (o instanceof MVDownloadTask && o != null && TextUtils.equals(fileId, ((MVDownloadTask) o).fileId)) {
            return true;
        } else {
            return false;
        }
    }

}
