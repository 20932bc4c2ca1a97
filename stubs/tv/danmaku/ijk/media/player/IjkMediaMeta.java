// Stand-in for ijkplayer's IjkMediaMeta: container and stream facts read from the media header.
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public String mFormat;
    public long mDurationUS;
    public long mStartUS;
    public long mBitrate;
    public IjkStreamMeta mVideoStream;
    public IjkStreamMeta mAudioStream;

    public static class IjkStreamMeta {
        public int mIndex;
        public String mType;
        public String mCodecName;
        public long mBitrate;
        public int mWidth;
        public int mHeight;
        public int mFpsNum;
        public int mFpsDen;
        public int mSampleRate;

        public IjkStreamMeta(int index) {
            mIndex = index;
        }
    }
}
