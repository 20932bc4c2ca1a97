/*
 * Holds a video's URL, spec, feed id and file id. The nested Meta class carries stream properties,
 * and its clean method resets each one to its field default, including "N/A" for the format.
 */
package com.tencent.oscar.model;

public class Video {

    public String mUrl = "";

    public int mSpec;

    public String mFeedId = "";

    public String fileId = "";

    public static class Meta {

        public long mBitRate = 0L;

        public int mWidth = 0;

        public int mHeight = 0;

        public String mFormat = "N/A";

        public long mTotalBytes = 0L;

        public int mDuration = 0;

        public float mFPS = 0;

        public void clean() {
            this.mBitRate = 0L;
            this.mWidth = 0;
            this.mHeight = 0;
            this.mFormat = "N/A";
            this.mTotalBytes = 0L;
            this.mDuration = 0;
            this.mFPS = 0;
        }
    }
}
