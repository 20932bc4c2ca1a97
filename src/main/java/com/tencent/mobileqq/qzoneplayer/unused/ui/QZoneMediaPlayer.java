/*
 * Wraps an Android MediaPlayer so that a video URL is played through VideoManager's local proxy
 * rather than fetched directly. setDataSource() swaps the caller's URL for the proxy URL and,
 * keyed by the caller's URL, registers listeners that relay cache-read progress and HTTP errors.
 * Each system player callback is forwarded to the matching caller listener, with this wrapper
 * passed as the source. Calls follow the usual MediaPlayer order: set listeners, setDataSource,
 * prepare or prepareAsync, start, then release, which detaches every listener and drops the system
 * player.
 */
package com.tencent.mobileqq.qzoneplayer.unused.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.tencent.mobileqq.qzoneplayer.proxy.VideoManager;
import com.tencent.mobileqq.qzoneplayer.proxy.VideoProxy.CacheReadListener;
import com.tencent.mobileqq.qzoneplayer.proxy.VideoProxy.HttpErrorListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 系统播放控件的简单封装
 * 使用方法和SystemMediaPlayer相同，区别是在setDataSource之前无需调用VideoManager的getUrl方法
 */
public class QZoneMediaPlayer {

    private static final String TAG = "QZoneMediaPlayer";

    public interface OnPreparedListener {
        void onPrepared(QZoneMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(QZoneMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(QZoneMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(QZoneMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(QZoneMediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(QZoneMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(QZoneMediaPlayer mp, int what, int extra);
    }

    /**
     * Each of these codes equals the MediaPlayer constant of the same name, so the what values
     * forwarded through systemOnErrorListener and systemOnInfoListener can be compared against
     * them directly.
     */
    public static final int MEDIA_ERROR_UNKNOWN = MediaPlayer.MEDIA_ERROR_UNKNOWN;
    public static final int MEDIA_ERROR_SERVER_DIED = MediaPlayer.MEDIA_ERROR_SERVER_DIED;
    /**
     * The video is streamed and its container is not valid for progressive
     * playback i.e the video's index (e.g moov atom) is not at the start of the
     * file.
     **/
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK;
    public static final int MEDIA_ERROR_TIMED_OUT = MediaPlayer.MEDIA_ERROR_TIMED_OUT;
    public static final int MEDIA_ERROR_IO = MediaPlayer.MEDIA_ERROR_IO;
    public static final int MEDIA_ERROR_MALFORMED = MediaPlayer.MEDIA_ERROR_MALFORMED;
    public static final int MEDIA_ERROR_UNSUPPORTED = MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
    public static final int MEDIA_INFO_UNKNOWN = MediaPlayer.MEDIA_INFO_UNKNOWN;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING;
    public static final int MEDIA_INFO_BUFFERING_START = MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = MediaPlayer.MEDIA_INFO_BUFFERING_END;
    public static final int MEDIA_INFO_BAD_INTERLEAVING = MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING;
    public static final int MEDIA_INFO_NOT_SEEKABLE = MediaPlayer.MEDIA_INFO_NOT_SEEKABLE;
    public static final int MEDIA_INFO_METADATA_UPDATE = MediaPlayer.MEDIA_INFO_METADATA_UPDATE;
    /**
     * These info codes are written as literals rather than read from MediaPlayer.
     */
    public static final int MEDIA_INFO_EXTERNAL_METADATA_UPDATE = 803;
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    /**
     * These are the only two modes that isVideoScalingModeSupported accepts.
     */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;

    /**
     * Key under which the cache and HTTP listeners are registered with VideoManager; it is kept so
     * the next setDataSource or release() can unregister them.
     */
    private String originUrl;
    /**
     * URL returned by VideoManager.getUrl, which is what the system player is given.
     */
    private String proxyUrl;

    /**
     * Null when built without a system player or after release(); every method checks it before
     * use.
     */
    private MediaPlayer mediaPlayer;



    /**
     * The public constructor always creates a system player, so only the private constructor can
     * produce an instance without one.
     */
    public QZoneMediaPlayer(Context context) {
        this(context, true);
    }

    /**
     * With isCreateSystemPlayer false, playback methods throw IllegalStateException, getters
     * return defaults, and only the VideoManager registration in setDataSource still runs.
     */
    private QZoneMediaPlayer(Context context, boolean isCreateSystemPlayer) {
        if (isCreateSystemPlayer ) {
            mediaPlayer = new MediaPlayer();
            // The forwarders are installed once and read the m-prefixed fields when each event
            // fires, so callers may set or replace listeners at any time before the event.
            mediaPlayer.setOnPreparedListener(systemOnPreparedListener);
            mediaPlayer.setOnCompletionListener(systemOnCompletionListener);
            mediaPlayer.setOnBufferingUpdateListener(systemOnBufferingUpdateListener);
            mediaPlayer.setOnSeekCompleteListener(systemOnSeekCompleteListener);
            mediaPlayer.setOnErrorListener(systemOnErrorListener);
            mediaPlayer.setOnInfoListener(systemOnInfoListener);
            mediaPlayer.setOnVideoSizeChangedListener(systemOnVideoSizeChangedListener);
        }

        // VideoManager is initialised on first construction only; later instances reuse it, and
        // the context is used for nothing else here.
        if (!VideoManager.hasInit()) {
            VideoManager.init(context);
        }
    }

    public void setDisplay(SurfaceHolder sh) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(sh);
        }
    }


    /**
     * Receives cacheReadListener's events; unlike mHttpErrorListener, release() does not clear it.
     */
    OnCacheEventListener cacheEventListener;
    public void setOnCacheEventListener(OnCacheEventListener cacheEventListener) {
        this.cacheEventListener = cacheEventListener;
    }

    /**
     * release() clears this listener together with the playback listeners.
     */
    public void setOnHttpErrorListener(OnHttpErrorListener mHttpErrorListener) {
        this.mHttpErrorListener = mHttpErrorListener;
    }


    /**
     * For setDataSource(A) followed by setDataSource(B), both listeners are removed for A and
     * added for B, so A's proxy events no longer reach this wrapper. The system player accepts a
     * data source only in its idle state, so a player that has already been used needs reset()
     * before switching sources.
     */
    public void setDataSource(String originUrl) throws IOException {
        if (this.originUrl != null) {
            VideoManager.getInstance().removeCacheReadListener(this.originUrl);
            VideoManager.getInstance().removeHttpErrorListener(this.originUrl);
        }
        this.originUrl = originUrl;

        // The system player never sees originUrl; it opens this proxy address instead.
        this.proxyUrl = VideoManager.getInstance().getUrl(originUrl);
        // These listeners are registered even when there is no system player. They stay registered
        // until the next setDataSource or release() removes them.
        VideoManager.getInstance().addCacheReadListener(originUrl, cacheReadListener);
        VideoManager.getInstance().addHttpErrorListener(originUrl, httpErrorListener);
        if (mediaPlayer != null) {
            mediaPlayer.setDataSource(proxyUrl);
        }
    }

    /**
     * Blocks until the source is ready. prepareAsync returns at once and reports readiness through
     * systemOnPreparedListener instead.
     */
    public void prepare() throws IOException {
        if (mediaPlayer != null) {
            mediaPlayer.prepare();
        } else {
            throw new IllegalStateException("mediaPlayer is null");
        }
    }

    public void prepareAsync() {
        if (mediaPlayer != null) {
            mediaPlayer.prepareAsync();
        } else {
            throw new IllegalStateException("mediaPlayer is null");
        }
    }

    /**
     * The playback-control methods throw when there is no system player, whereas setters such as
     * setLooping silently do nothing.
     */
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            throw new IllegalStateException("mediaPlayer is null");
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        } else {
            throw new IllegalStateException("mediaPlayer is null");
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        } else {
            throw new IllegalStateException("mediaPlayer is null");
        }
    }

    public void setWakeMode(Context context, int mode) {
        if (mediaPlayer != null) {
            mediaPlayer.setWakeMode(context, mode);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mediaPlayer != null) {
            mediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    /**
     * Reports 0 when there is no system player.
     */
    public int getVideoWidth() {
        if (mediaPlayer != null)
            return mediaPlayer.getVideoWidth();
        else
            return 0;
    }

    public int getVideoHeight() {
        if (mediaPlayer != null)
            return mediaPlayer.getVideoHeight();
        else
            return 0;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        else
            return false;
    }

    /**
     * Completion is reported asynchronously through systemOnSeekCompleteListener.
     */
    public void seekTo(int msec) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(msec);
        else
            throw new IllegalStateException("mediaPlayer is null");
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null)
            return mediaPlayer.getCurrentPosition();
        else
            return 0;
    }

    /**
     * Returns -1 rather than 0 when there is no system player.
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return -1;
        }
    }

    /**
     * The caller's listeners are nulled first, so the forwarders drop any event that arrives while
     * the player is being torn down.
     */
    public void release() {
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnVideoSizeChangedListener = null;
        mHttpErrorListener = null;

        // After the system player is released the field is set to null, so later calls throw or
        // return defaults instead of touching a released player; a second release() skips this
        // block.
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);

            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // originUrl is not cleared, so these removals run again on every release() call.
        VideoManager.getInstance().removeCacheReadListener(originUrl);
        VideoManager.getInstance().removeHttpErrorListener(originUrl);
    }

    /**
     * Returns the system player to idle so that setDataSource can be called again; the
     * VideoManager registrations for the current URL remain in place.
     */
    public void reset() {
        if (mediaPlayer != null)
            mediaPlayer.reset();
    }

    public void setAudioStreamType(int streamtype) {
        if (mediaPlayer != null)
            mediaPlayer.setAudioStreamType(streamtype);
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null)
            mediaPlayer.setLooping(looping);
    }

    public boolean isLooping() {
        if (mediaPlayer != null)
            return mediaPlayer.isLooping();
        return false;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null)
            mediaPlayer.setVolume(leftVolume, rightVolume);
    }


    /**
     * Unlike the other audio setters, this one throws when there is no system player.
     */
    public void setAudioSessionId(int sessionId) {
        if (mediaPlayer != null) {
            mediaPlayer.setAudioSessionId(sessionId);
        } else {
            throw new IllegalStateException("mediaPlayer is null");
        }
    }

    /**
     * Reports 0 when there is no system player.
     */
    public int getAudioSessionId() {
        if (mediaPlayer != null)
            return mediaPlayer.getAudioSessionId();
        return 0;
    }

    public void attachAuxEffect(int effectId) {
        if (mediaPlayer != null)
            mediaPlayer.attachAuxEffect(effectId);
    }


    public void setAuxEffectSendLevel(float level) {
        if (mediaPlayer != null)
            mediaPlayer.setAuxEffectSendLevel(level);
    }

    /**
     * Caller listeners, read by the forwarders below; a null field means that event is dropped.
     */
    OnPreparedListener mOnPreparedListener;
    OnCompletionListener mOnCompletionListener;
    OnBufferingUpdateListener mOnBufferingUpdateListener;
    OnSeekCompleteListener mOnSeekCompleteListener;
    OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    OnErrorListener mOnErrorListener;
    OnInfoListener mOnInfoListener;
    OnHttpErrorListener mHttpErrorListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * VideoManager calls this with byte counts for originUrl, and it relays them unchanged to
     * cacheEventListener when one is set.
     */
    private CacheReadListener cacheReadListener = new CacheReadListener() {
        @Override
        public void onCachedBytesRead(long cacheBytes, long totalBytes) {
            if (cacheEventListener != null) {
                cacheEventListener.onCacheBytesRead(cacheBytes, totalBytes);
            }
        }
    };

    /**
     * The url argument is dropped, so receivers get only the code, message, headers and retry
     * count.
     */
    private HttpErrorListener httpErrorListener  = new HttpErrorListener() {
        @Override
        public void onHttpError(String url, int errorCode, String errorMessage, Map<String, List<String>> headers, int retryCount) {
            if (mHttpErrorListener != null) {
                mHttpErrorListener.onHttpError(errorCode, errorMessage, headers, retryCount);
            }
        }
    };

    /**
     * Each forwarder below swaps the system MediaPlayer argument for this wrapper, so callers
     * never see the underlying player.
     */
    private MediaPlayer.OnPreparedListener systemOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(QZoneMediaPlayer.this);
            }
        }
    };

    private MediaPlayer.OnCompletionListener systemOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(QZoneMediaPlayer.this);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener systemOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(QZoneMediaPlayer.this, percent);
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener systemOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(QZoneMediaPlayer.this);
            }
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener systemOnVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(QZoneMediaPlayer.this, width, height);
            }
        }
    };

    /**
     * With no caller listener this returns true, marking the error as handled; MediaPlayer calls
     * its completion listener only when onError returns false, so onCompletion is skipped here.
     * When a listener is set, its return value decides.
     */
    private MediaPlayer.OnErrorListener systemOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (mOnErrorListener != null) {
                return mOnErrorListener.onError(QZoneMediaPlayer.this, what, extra);
            }
            return true;
        }
    };

    /**
     * Returns true when no caller listener is set; otherwise the listener's result is passed back.
     */
    private MediaPlayer.OnInfoListener systemOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            if (mOnInfoListener != null) {
                return mOnInfoListener.onInfo(QZoneMediaPlayer.this, what, extra);
            }
            return true;
        }
    };


    /**
     * For example, SCALE_TO_FIT returns true, while any int other than the two scaling-mode
     * constants returns false.
     */
    private boolean isVideoScalingModeSupported(int mode) {
        return (mode == VIDEO_SCALING_MODE_SCALE_TO_FIT ||
                mode == VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    /**
     * Receives HTTP failures that the proxy reports for the current originUrl.
     */
    public interface OnHttpErrorListener {
        void onHttpError(int responseCode, String errorMessage, Map<String, List<String>> headers, int retryCount);
    }

    /**
     * Receives byte counts that VideoManager reports while reading the cache for the current
     * originUrl.
     */
    public interface OnCacheEventListener {
        void onCacheBytesRead(long cacheBytes, long totalBytes);
    }

}
