package com.tencent.oscar.module.camera;

import java.io.IOException;
import com.tencent.oscar.base.utils.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a material's audio as a preview from the material lists. One player for the process:
 * setting a new path drops what played before. The callback hears when playback starts and when
 * it stops (paused, stopped, finished or failed).
 */
public class CameraPlayerManager {
    private static final String TAG = "CameraPlayerManager";
    private static final CameraPlayerManager INSTANCE = new CameraPlayerManager();

    private IjkMediaPlayer player;
    private String audioPath;
    private PlaybackCallback callback;
    private boolean playing;

    public static CameraPlayerManager getInstance() {
        return INSTANCE;
    }

    private CameraPlayerManager() {
    }

    public synchronized void setAudioPath(String path) {
        if (path != null && path.equals(audioPath) && player != null) {
            return;
        }
        release();
        notifyStop();
        audioPath = path;
    }

    public synchronized void setCallback(PlaybackCallback callback) {
        if (this.callback != null && this.callback != callback && playing) {
            this.callback.onStop();
        }
        this.callback = callback;
    }

    /** Plays the audio set last from its start, once prepared; a source that can't be read stops the callback. */
    public synchronized void play() throws IOException {
        if (audioPath == null) {
            Logger.w(TAG, "play without an audio path");
            return;
        }
        release();
        player = new IjkMediaPlayer();
        try {
            player.setDataSource(audioPath);
        } catch (Exception e) {
            Logger.e(TAG, "setDataSource failed: " + audioPath, e);
            release();
            notifyStop();
            return;
        }
        player.setLooping(false);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                onPlayerPrepared(mp);
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                onPlayerStopped(mp);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Logger.e(TAG, "play error " + what + ", " + extra);
                onPlayerStopped(mp);
                return true;
            }
        });
        player.prepareAsync();
    }

    private synchronized void onPlayerPrepared(IMediaPlayer mp) {
        if (mp != player) {
            return;
        }
        mp.start();
        playing = true;
        if (callback != null) {
            callback.onStart();
        }
    }

    private synchronized void onPlayerStopped(IMediaPlayer mp) {
        if (mp != player) {
            return;
        }
        notifyStop();
    }

    public synchronized void pause() {
        if (player != null && playing) {
            player.pause();
            notifyStop();
        }
    }

    public synchronized void stop() {
        release();
        notifyStop();
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    private void notifyStop() {
        boolean wasPlaying = playing;
        playing = false;
        if (wasPlaying && callback != null) {
            callback.onStop();
        }
    }

    private void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                Logger.w(TAG, "stop: " + e);
            }
            player.release();
            player = null;
        }
    }
}
