/*
 * Turns callbacks from either player kind into shared handlers. These update VideoPlayerManager's
 * stateFlags, meta, videoSize, duration and statReporter, then notify playerListener when one is
 * set. Control calls such as start, seekTo and release act on whichever player field playerType
 * selects. The constructor starts the delegate's own HandlerThread, and ReleaseHandler on that
 * thread performs each player release. Release clears the manager's player field before queueing,
 * so hasPlayer is false for that type until another player is assigned.
 */
package com.tencent.oscar.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.tencent.component.app.AppState;
import com.tencent.mobileqq.qzoneplayer.proxy.VideoManager;
import com.tencent.oscar.base.utils.Logger;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Adapts both the platform MediaPlayer and the IMediaPlayer callbacks onto one set of handlers,
 * and switches every player call on manager.playerType: TYPE_PLAYER_ANDROID uses mediaPlayer,
 * TYPE_PLAYER_IJK uses textureMediaPlayer, and any other value does nothing.
 */
class PlayerDelegate implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener

{
    /**
     * The delegate keeps no playback state of its own; every handler reads and writes fields of
     * this manager.
     */
    final VideoPlayerManager manager;
    HandlerThread handlerthread;
    /**
     * Handler on handlerthread's looper; messages sent to it run on that thread, not on the
     * caller's.
     */
    Handler releaseHandler;

    PlayerDelegate(VideoPlayerManager videoplayermanager)
    {
        super();
        manager = videoplayermanager;
        // One thread per delegate, named after the class. releaseHandler runs on its single
        // looper, so queued releases run one at a time in the order sent.
        handlerthread = new HandlerThread(PlayerDelegate.class.getSimpleName());
        handlerthread.start();
        // Must follow start(): HandlerThread.getLooper returns null for a thread that has not
        // started, and otherwise waits until the looper exists.
        releaseHandler = new ReleaseHandler(this, handlerthread.getLooper());
    }

    public void setDataSource(String path)
        throws IOException
    {
        // A playerType other than the two constants makes this a no-op: no source is set and no
        // IOException is thrown.
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            manager.mediaPlayer.setDataSource(path);
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            manager.textureMediaPlayer.setDataSource(path);
            break;

        default:
            break;
        }
    }

    /**
     * Both player callback sets end here. The percentage is saved to bufferedPercent before
     * listeners hear of it.
     */
    private void notifyBufferingUpdate(int percent)
    {
        // Stored before the listener call, so a listener that reads bufferedPercent sees the new
        // value.
        manager.bufferedPercent = percent;
        Log.d(VideoPlayerManager.TAG, (new StringBuilder()).append("onBufferingUpdate ").append(manager.bufferedPercent).toString());
        if (manager.playerListener != null)
        {
            manager.playerListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent)
    {
        notifyBufferingUpdate(percent);
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra)
    {
        return handleError(what, extra);
    }

    /**
     * Both onError overloads land here. The stat report comes before the listener, and the result
     * is true for every error; for the platform MediaPlayer, true marks the error as handled, so
     * it does not go on to call onCompletion.
     */
    private boolean handleError(int what, int extra)
    {
        Logger.error(VideoPlayerManager.TAG, (new StringBuilder()).append("onError: ").append(what).append("/").append(extra).toString());
        manager.statReporter.reportPlayError(what, extra);
        if (manager.playerListener != null)
        {
            manager.playerListener.onError(what, extra);
        }
        return true;
    }

    /**
     * Only the buffering start and end and video track lagging codes are handled. Other codes are
     * ignored.
     */
    private boolean handleInfo(int what, int extra)
    {
        // Both onInfo overloads land here and compare what against the platform MediaPlayer
        // constants, whichever player sent it; false is returned for every code.
        switch (what)
        {
        default:
            break;

        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            Logger.info(VideoPlayerManager.TAG, "onInfo: MEDIA_INFO_BUFFERING_START");
            // BUFFERING_END reports now minus this value, so a stall from 1000 to 1800 ms
            // reports 800.
            manager.statReporter.stallStartMillis = System.currentTimeMillis();
            manager.statReporter.reportSecondBuffer();
            // Each stall start also cancels every pending preload through VideoManager.
            VideoManager.getInstance().cancelAllPreloadAsync();
            if (manager.playerListener != null)
            {
                manager.playerListener.onBufferingStart();
            }
            // STATE_BUFFERING stays set only between BUFFERING_START and BUFFERING_END.
            manager.stateFlags.set(VideoPlayerManager.STATE_BUFFERING);
            break;

        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            Logger.info(VideoPlayerManager.TAG, "onInfo: MEDIA_INFO_BUFFERING_END");
            manager.statReporter.reportSecondBufferEnd(System.currentTimeMillis() - manager.statReporter.stallStartMillis);
            if (manager.playerListener != null)
            {
                manager.playerListener.onBufferingEnd();
            }
            manager.stateFlags.clear(VideoPlayerManager.STATE_BUFFERING);
            break;

        // Lagging is only logged; it changes no flags and calls no listener.
        case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
            Log.d(VideoPlayerManager.TAG, "onInfo: MEDIA_INFO_VIDEO_TRACK_LAGGING");
            break;
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaplayer, int what, int extra)
    {
        return handleInfo(what, extra);
    }

    private void handlePrepared()
    {
        Logger.info(VideoPlayerManager.TAG, "onPrepared");
        // Catches a prepare callback that arrives after release has cleared the current type's
        // player, or when playerType is neither constant; nothing is set or reported then.
        if (!hasPlayer())
        {
            Logger.info(VideoPlayerManager.TAG, "player not available");
            return;
        }
        // Prepare cost is renderStartTime minus startTime: with startTime 1000 and this callback
        // at 1450, 450 ms is logged and passed to reportFirstBuffering.
        manager.renderStartTime = System.currentTimeMillis();
        Logger.info(VideoPlayerManager.TAG, (new StringBuilder()).append("prepare cost ").append(manager.renderStartTime - manager.startTime).append("ms").toString());
        manager.stateFlags.set(VideoPlayerManager.STATE_PREPARED);
        // This class sets PREPARED but never sets PREPARING; it only clears it here.
        manager.stateFlags.clear(VideoPlayerManager.STATE_PREPARING);
        // Duration comes from this delegate, while size, bitrate, format and fps come from
        // playerAdapter. All are copied into videoSize, meta and statReporter before onPrepared,
        // so listener code can read them.
        manager.duration = getDuration();
        manager.videoSize.width = manager.playerAdapter.getVideoWidth();
        manager.videoSize.height = manager.playerAdapter.getVideoHeight();
        manager.meta.mWidth = manager.videoSize.width;
        manager.meta.mHeight = manager.videoSize.height;
        manager.meta.mBitRate = manager.playerAdapter.getBitrate();
        manager.meta.mFormat = manager.playerAdapter.getFormat();
        manager.meta.mDuration = manager.duration;
        manager.meta.mFPS = manager.playerAdapter.getFps();
        manager.statReporter.videoDuration = manager.duration;
        manager.statReporter.reportFirstBuffering(manager.renderStartTime - manager.startTime);
        if (manager.playerListener != null)
        {
            manager.playerListener.onPrepared();
        }
    }

    /**
     * Has no null check of its own; handlePrepared calls it only after hasPlayer. An unknown type
     * gives 0, and the IJK long value is narrowed to int.
     */
    public int getDuration()
    {
        int i;
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            i = manager.mediaPlayer.getDuration();
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            i = (int)manager.textureMediaPlayer.getDuration();
            break;

        default:
            i = 0;
            break;
        }
        return i;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer)
    {
        handlePrepared();
    }

    private void handleCompletion()
    {
        Log.d(VideoPlayerManager.TAG, (new StringBuilder()).append("complete ").append(manager.resolvedUrl).toString());
        // COMPLETED is set here without clearing PLAYING.
        manager.stateFlags.set(VideoPlayerManager.STATE_COMPLETED);
        // sessionStart 0 means no timed span is open. The span is added to playDuration and
        // sessionStart is reset to 0, so a repeated completion adds nothing: playDuration 3000,
        // sessionStart 10000 and now 12500 give 5500.
        if (manager.statReporter.sessionStart > 0L)
        {
            VideoPlayStatReporter videoplaystatreporter = manager.statReporter;
            videoplaystatreporter.playDuration = (int)((long)videoplaystatreporter.playDuration + (System.currentTimeMillis() - manager.statReporter.sessionStart));
            manager.statReporter.sessionStart = 0L;
        }
        if (manager.playerListener != null)
        {
            manager.playerListener.onCompletion();
        }
        // After listeners run, screen-on is released and progress monitoring stops.
        manager.setKeepScreenOn(false);
        manager.stopProgressMonitor();
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer)
    {
        handleCompletion();
    }

    private void handleSeekComplete()
    {
        Logger.info(VideoPlayerManager.TAG, "onInfo: Seek Complete");
        // STATE_SEEKING must be set by whoever started the seek. Otherwise this completion is
        // ignored.
        if (!manager.stateFlags.get(VideoPlayerManager.STATE_SEEKING))
        {
            Logger.info(VideoPlayerManager.TAG, "seek status error");
            return;
        }
        manager.stateFlags.clear(VideoPlayerManager.STATE_SEEKING);
        // In the background the seek flag is still cleared, but playback is not resumed, no
        // listener hears of it and startMillis keeps its old value.
        if (!AppState.getInstance().isForeground())
        {
            Logger.info(VideoPlayerManager.TAG, "app is in background, return");
            return;
        }
        // Play restarts only when STATE_PLAYING is set.
        if (manager.stateFlags.get(VideoPlayerManager.STATE_PLAYING))
        {
            manager.playerAdapter.start();
        }
        if (manager.playerListener != null)
        {
            manager.playerListener.onSeekComplete();
        }
        // Restarts the play timing after each seek that completes in the foreground.
        manager.statReporter.startMillis = System.currentTimeMillis();
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaplayer)
    {
        handleSeekComplete();
    }

    @Override
    public void onPrepared(IMediaPlayer imediaplayer)
    {
        handlePrepared();
    }

    @Override
    public void onCompletion(IMediaPlayer imediaplayer)
    {
        handleCompletion();
    }

    @Override
    public boolean onError(IMediaPlayer imediaplayer, int what, int extra)
    {
        return handleError(what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer imediaplayer, int what, int extra)
    {
        return handleInfo(what, extra);
    }

    @Override
    public void onSeekComplete(IMediaPlayer imediaplayer)
    {
        handleSeekComplete();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer imediaplayer, int percent)
    {
        notifyBufferingUpdate(percent);
    }

    public void prepareAsync()
    {
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            manager.mediaPlayer.prepareAsync();
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            manager.textureMediaPlayer.prepareAsync();
            break;

        default:
            break;
        }
    }

    /**
     * An unknown type counts as no player. A known type is true only while its player field is
     * non-null, so it turns false right after release.
     */
    public boolean hasPlayer()
    {
        boolean flag = true;
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            if (manager.mediaPlayer == null)
            {
                flag = false;
            }
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            if (manager.textureMediaPlayer == null)
            {
                flag = false;
            }
            break;

        default:
            flag = false;
            break;
        }
        return flag;
    }

    public boolean isPlaying()
    {
        boolean flag;
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            flag = manager.mediaPlayer.isPlaying();
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            flag = manager.textureMediaPlayer.isPlaying();
            break;

        default:
            flag = false;
            break;
        }
        return flag;
    }

    public void setSurface(Surface surface)
    {
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            manager.mediaPlayer.setSurface(surface);
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            manager.textureMediaPlayer.setSurface(surface);
            break;

        default:
            break;
        }
    }

    public void start()
    {
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            manager.mediaPlayer.start();
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            manager.textureMediaPlayer.start();
            break;

        default:
            break;
        }
    }

    /**
     * The player field is cleared before the message is sent, so later calls through this delegate
     * no longer reach the player while ReleaseHandler releases it on the other thread.
     */
    public void release()
    {
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
        {
            // obtainMessage takes a pooled Message already addressed to releaseHandler. what 1 is
            // the code ReleaseHandler acts on, and arg1 0 picks the MediaPlayer cast.
            Message message = releaseHandler.obtainMessage();
            message.what = 1;
            message.arg1 = 0;
            message.obj = manager.mediaPlayer;
            manager.mediaPlayer = null;
            releaseHandler.sendMessage(message);
            break;
        }

        case VideoPlayerManager.TYPE_PLAYER_IJK:
        {
            Message message1 = releaseHandler.obtainMessage();
            message1.what = 1;
            // arg1 1 makes ReleaseHandler cast obj to TextureMediaPlayer.
            message1.arg1 = 1;
            message1.obj = manager.textureMediaPlayer;
            manager.textureMediaPlayer = null;
            releaseHandler.sendMessage(message1);
            break;
        }

        default:
            break;
        }
    }

    public void pause()
    {
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            manager.mediaPlayer.pause();
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            manager.textureMediaPlayer.pause();
            break;

        default:
            break;
        }
    }

    public void seekTo(int position)
    {
        Logger.info(VideoPlayerManager.TAG, (new StringBuilder()).append("seekTo pos=").append(position).append(", type=").append(manager.playerType).toString());
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            manager.mediaPlayer.seekTo(position);
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            manager.textureMediaPlayer.seekTo(position);
            break;

        default:
            break;
        }
    }

    /**
     * Checks for null and gives 0 when no player is available, so it can be called after release.
     * For TYPE_PLAYER_ANDROID with no mediaPlayer, a non-null textureMediaPlayer is read instead.
     */
    public int getCurrentPosition()
    {
        int i;
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            if (manager.mediaPlayer != null)
            {
                i = manager.mediaPlayer.getCurrentPosition();
                break;
            }
            // no media player: falls through to the texture player check

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            if (manager.textureMediaPlayer != null)
            {
                i = (int)manager.textureMediaPlayer.getCurrentPosition();
                break;
            }

        default:
            i = 0;
            break;
        }
        return i;
    }

    /**
     * Width and height read the selected player with no null check and give 0 for unknown types.
     */
    public int getVideoWidth()
    {
        int i;
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            i = manager.mediaPlayer.getVideoWidth();
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            i = manager.textureMediaPlayer.getVideoWidth();
            break;

        default:
            i = 0;
            break;
        }
        return i;
    }

    /**
     * Only IJK reports a bitrate, read from its media info; the platform player, other types, and
     * a missing info, meta or video stream all give 0.
     */
    public long getBitrate()
    {
        long l = 0L;
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_IJK:
            if (manager.textureMediaPlayer.getMediaInfo() != null && manager.textureMediaPlayer.getMediaInfo().mMeta != null && manager.textureMediaPlayer.getMediaInfo().mMeta.mVideoStream != null)
            {
                l = manager.textureMediaPlayer.getMediaInfo().mMeta.mVideoStream.mBitrate;
            }
            break;

        default:
            break;
        }
        return l;
    }

    public float getFps()
    {
        float f = 0.0F;
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_IJK:
            if (manager.textureMediaPlayer.getMediaInfo() != null && manager.textureMediaPlayer.getMediaInfo().mMeta != null && manager.textureMediaPlayer.getMediaInfo().mMeta.mVideoStream != null)
            {
                // Frame rate is numerator over denominator as floats; for example, 30000 / 1001
                // gives about 29.97.
                f = (float)manager.textureMediaPlayer.getMediaInfo().mMeta.mVideoStream.mFpsNum / (float)manager.textureMediaPlayer.getMediaInfo().mMeta.mVideoStream.mFpsDen;
            }
            break;

        default:
            break;
        }
        return f;
    }

    /**
     * N/A covers the platform player, unknown types, and IJK without media info or meta.
     */
    public String getFormat()
    {
        String s;
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            s = "N/A";
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            if (manager.textureMediaPlayer.getMediaInfo() != null && manager.textureMediaPlayer.getMediaInfo().mMeta != null)
            {
                s = manager.textureMediaPlayer.getMediaInfo().mMeta.mFormat;
            }
            else
            {
                s = "N/A";
            }
            break;

        default:
            s = "N/A";
            break;
        }
        return s;
    }

    public int getVideoHeight()
    {
        int i;
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            i = manager.mediaPlayer.getVideoHeight();
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            i = manager.textureMediaPlayer.getVideoHeight();
            break;

        default:
            i = 0;
            break;
        }
        return i;
    }

    public void reset()
    {
        switch (manager.playerType)
        {
        case VideoPlayerManager.TYPE_PLAYER_ANDROID:
            manager.mediaPlayer.reset();
            break;

        case VideoPlayerManager.TYPE_PLAYER_IJK:
            manager.textureMediaPlayer.reset();
            break;

        default:
            break;
        }
    }
}
