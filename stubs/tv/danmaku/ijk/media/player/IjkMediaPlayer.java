// Stand-in for ijkplayer's IjkMediaPlayer: a plain player without decoding. It opens the file or
// URL it is given, reads the real duration, frame size and frame rate from its header
// (MediaProbe), keeps a playback clock, and fires its listeners in the order a player does:
// video size, prepared, info (rendering start), seek complete, completion, or error when the
// source cannot be read. Callbacks run on the looper of the thread that created the player.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public final class IjkMediaPlayer extends AbstractMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    private final Handler mHandler;
    private final Map<String, String> mOptions = new HashMap<String, String>();
    private final Runnable mCompletionRunnable = new Runnable() {
        @Override
        public void run() {
            onPlaybackEnd();
        }
    };

    private String mDataSource;
    private MediaProbe.Info mInfo;
    private MediaInfo mMediaInfo;
    private int mState = STATE_IDLE;
    // Bumped on every reset/release so a probe that finishes late is dropped.
    private int mGeneration;
    private boolean mLooping;
    private float mSpeed = 1.0f;
    private long mBasePositionMs;
    private long mStartedAtMs;
    private boolean mRenderingStarted;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    private boolean isStartOnPrepared() {
        String value = mOptions.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
        // the player starts by itself unless told otherwise
        return value == null || !"0".equals(value);
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (mState == STATE_STARTED) {
            mBasePositionMs = getCurrentPosition();
            mStartedAtMs = SystemClock.uptimeMillis();
            mSpeed = speed;
            scheduleCompletion();
        } else {
            mSpeed = speed;
        }
    }

    public float getSpeed(float defaultSpeed) {
        return mSpeed;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // nothing is drawn
    }

    @Override
    public void setSurface(Surface surface) {
        // nothing is drawn
    }

    @Override
    public void setDataSource(String path) {
        if (mState != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mDataSource = path;
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        String scheme = uri.getScheme();
        setDataSource(scheme == null || "file".equals(scheme) ? uri.getPath() : uri.toString());
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        if (mState != STATE_INITIALIZED && mState != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = STATE_PREPARING;
        final int generation = mGeneration;
        final String source = mDataSource;
        Thread probe = new Thread(new Runnable() {
            @Override
            public void run() {
                final MediaProbe.Info info = MediaProbe.probe(source);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == mGeneration && mState == STATE_PREPARING) {
                            onProbed(info);
                        }
                    }
                });
            }
        }, "ijk-prepare");
        probe.setDaemon(true);
        probe.start();
    }

    private void onProbed(MediaProbe.Info info) {
        if (!info.isValid()) {
            Log.w(TAG, "cannot open " + mDataSource);
            mState = STATE_ERROR;
            if (!notifyOnError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                notifyOnCompletion();
            }
            return;
        }
        mInfo = info;
        mMediaInfo = buildMediaInfo(info);
        mState = STATE_PREPARED;
        mBasePositionMs = 0;
        mRenderingStarted = false;
        if (info.width > 0 && info.height > 0) {
            notifyOnVideoSizeChanged(info.width, info.height, 1, 1);
        }
        notifyOnPrepared();
        notifyOnBufferingUpdate(100);
        if (info.rotation != 0) {
            notifyOnInfo(MEDIA_INFO_VIDEO_ROTATION_CHANGED, info.rotation);
        }
        if (mState == STATE_PREPARED && isStartOnPrepared()) {
            start();
        }
    }

    private static MediaInfo buildMediaInfo(MediaProbe.Info info) {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.mMediaPlayerName = "ijkplayer";
        IjkMediaMeta meta = new IjkMediaMeta();
        meta.mFormat = info.format;
        meta.mDurationUS = info.durationMs * 1000L;
        meta.mBitrate = info.bitrate();
        if (info.hasVideo) {
            IjkMediaMeta.IjkStreamMeta video = new IjkMediaMeta.IjkStreamMeta(0);
            video.mType = "video";
            video.mWidth = info.width;
            video.mHeight = info.height;
            video.mFpsNum = info.fpsNum;
            video.mFpsDen = info.fpsDen;
            video.mBitrate = info.bitrate();
            meta.mVideoStream = video;
        }
        if (info.hasAudio) {
            IjkMediaMeta.IjkStreamMeta audio = new IjkMediaMeta.IjkStreamMeta(1);
            audio.mType = "audio";
            meta.mAudioStream = audio;
        }
        mediaInfo.mMeta = meta;
        return mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    @Override
    public void start() {
        if (mState == STATE_COMPLETED) {
            mBasePositionMs = 0;
        } else if (mState != STATE_PREPARED && mState != STATE_PAUSED && mState != STATE_STARTED) {
            Log.w(TAG, "start in state " + mState);
            return;
        }
        if (mState == STATE_STARTED) {
            return;
        }
        mState = STATE_STARTED;
        mStartedAtMs = SystemClock.uptimeMillis();
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            final int generation = mGeneration;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (generation == mGeneration && mInfo != null) {
                        notifyOnInfo(mInfo.hasVideo ? MEDIA_INFO_VIDEO_RENDERING_START : MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    }
                }
            });
        }
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletionRunnable);
        if (mState == STATE_STARTED && mInfo != null) {
            long remaining = Math.max(0, mInfo.durationMs - getCurrentPosition());
            mHandler.postDelayed(mCompletionRunnable, (long) (remaining / mSpeed));
        }
    }

    private void onPlaybackEnd() {
        if (mState != STATE_STARTED) {
            return;
        }
        if (mLooping) {
            mBasePositionMs = 0;
            mStartedAtMs = SystemClock.uptimeMillis();
            scheduleCompletion();
            return;
        }
        mState = STATE_COMPLETED;
        mBasePositionMs = mInfo != null ? mInfo.durationMs : 0;
        notifyOnCompletion();
    }

    @Override
    public void stop() {
        mHandler.removeCallbacks(mCompletionRunnable);
        if (mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_PREPARED
                || mState == STATE_COMPLETED) {
            mBasePositionMs = 0;
            mState = STATE_STOPPED;
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_STARTED) {
            mBasePositionMs = getCurrentPosition();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mCompletionRunnable);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getVideoWidth() {
        return mInfo != null ? mInfo.width : 0;
    }

    @Override
    public int getVideoHeight() {
        return mInfo != null ? mInfo.height : 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    @Override
    public void seekTo(long msec) {
        if (mInfo == null) {
            return;
        }
        long target = Math.max(0, Math.min(msec, mInfo.durationMs));
        mBasePositionMs = target;
        mStartedAtMs = SystemClock.uptimeMillis();
        if (mState == STATE_COMPLETED) {
            mState = STATE_PAUSED;
        }
        scheduleCompletion();
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration) {
                    notifyOnSeekComplete();
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (mInfo == null) {
            return 0;
        }
        if (mState == STATE_STARTED) {
            long elapsed = (long) ((SystemClock.uptimeMillis() - mStartedAtMs) * mSpeed);
            return Math.min(mInfo.durationMs, mBasePositionMs + elapsed);
        }
        return mBasePositionMs;
    }

    @Override
    public long getDuration() {
        return mInfo != null ? mInfo.durationMs : 0;
    }

    @Override
    public void release() {
        reset();
        resetListeners();
        mState = STATE_END;
    }

    @Override
    public void reset() {
        mGeneration++;
        mHandler.removeCallbacks(mCompletionRunnable);
        mDataSource = null;
        mInfo = null;
        mMediaInfo = null;
        mBasePositionMs = 0;
        mRenderingStarted = false;
        mSpeed = 1.0f;
        mState = STATE_IDLE;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }
}
