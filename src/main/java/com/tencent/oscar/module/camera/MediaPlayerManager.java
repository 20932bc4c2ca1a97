/*
 * Wraps one process-wide IjkMediaPlayer behind a singleton so all callers share the same player.
 * setDataSource resets the player and sets the path, options and shared listeners. prepare or
 * preparePlayer then starts asynchronous preparation, and startPlayback or restartPlayback plays,
 * with pause, resume, seek and speed changes in between. Because setDataSource sets
 * start-on-prepared to 0, setStartOnPrepared(true) must follow it for preparation to begin
 * playback by itself.
 */
package com.tencent.oscar.module.camera;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import com.tencent.oscar.base.utils.Logger;

import java.io.IOException;

public class MediaPlayerManager {

    private static final String TAG = MediaPlayerManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, together with its player.
     */
    private static MediaPlayerManager INSTANCE = new MediaPlayerManager();
    private IjkMediaPlayer player = new IjkMediaPlayer();

    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }

    private MediaPlayerManager() {
        this.player.setLooping(false);
    }

    public void setDataSource(String path) throws IOException {
        // Resetting first lets a player that already holds a source take a new one; it also drops
        // the prepared and completion listeners.
        resetPlayer();
        this.player.setDataSource(path);
        this.player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        this.player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
        this.player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        // The three shared singletons forward to the static handlers below, which only log.
        this.player.setOnErrorListener(MediaErrorListener.getInstance());
        this.player.setOnBufferingUpdateListener(MediaBufferingListener.getInstance());
        this.player.setOnSeekCompleteListener(MediaSeekCompleteListener.getInstance());
    }

    static boolean handleError(IMediaPlayer player, int what, int extra) {
        Logger.e(TAG, "MediaPlayerManager ErrorListener! what = " + what + ", extra = " + extra);
        return false;
    }

    static void handleBufferingUpdate(IMediaPlayer player, int percent) {
        Logger.e(TAG, "Buffering percent = " + percent);
    }

    static void handleSeekComplete(IMediaPlayer player) {
        Logger.e(TAG, "MediaPlayerManager SeekCompleteListener");
    }

    public void setStartOnPrepared(boolean v) {
        if (v) {
            this.player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        } else {
            this.player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        }
    }

    public void prepare(OnPreparedListener listener) {
        // The listener is set before prepareAsync so a fast preparation cannot finish before it is
        // in place.
        this.player.setOnPreparedListener(listener);
        this.player.prepareAsync();
    }

    /**
     * Prepares with whatever prepared listener is already set; right after setDataSource that is
     * none, since resetPlayer cleared it.
     */
    public void preparePlayer() {
        this.player.prepareAsync();
    }

    public void startPlayback(OnCompletionListener listener) {
        this.player.start();
        // Replaces any earlier completion listener, and is set after start is called.
        this.player.setOnCompletionListener(listener);
    }

    public void restartPlayback(OnCompletionListener listener) {
        // Rewinds to 0 first so playback begins from the start.
        this.player.seekTo(0);
        startPlayback(listener);
    }

    public void setCompletionListener(OnCompletionListener listener) {
        this.player.setOnCompletionListener(listener);
    }

    public void pause() {
        // A no-op when the player is not playing.
        if (this.player.isPlaying()) {
            this.player.pause();
        }
    }

    public void resume() {
        // Starts only when not playing, which also starts a prepared player that has not played
        // yet.
        if (!this.player.isPlaying()) {
            this.player.start();
        }
    }

    public void stopPlayback() {
        if (this.player.isPlaying()) {
            // Stopping is a pause plus a rewind, so the player stays prepared for a later start;
            // nothing happens when it is not playing.
            this.player.pause();
            this.player.seekTo(0);
        }
    }

    public void resetPlayer() {
        stopPlayback();
        this.player.reset();
        this.player.setOnPreparedListener(null);
        this.player.setOnCompletionListener(null);
    }

    public boolean isPlaying() {
        if (this.player != null) {
            return this.player.isPlaying();
        }
        return false;
    }

    public int getDuration() {
        if (this.player != null) {
            // The player reports milliseconds as long; the value is narrowed to int here and in
            // getCurrentPosition.
            return (int) this.player.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (this.player != null) {
            return (int) this.player.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(int msec) {
        if (this.player != null) {
            this.player.seekTo(msec);
        }
    }

    public void setSpeed(float speed) {
        this.player.setSpeed(speed);
    }
}
