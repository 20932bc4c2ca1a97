package com.tencent.oscar.module.library.search2;

import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.camera.PlaybackCallback;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * When the player reports that it is prepared, this starts playback through the shared
 * MediaPlayerManager with the completion listener, then tells the callback that playback has
 * started. Both are held weakly, so a listener that has been collected means playback starts with
 * null, and a callback that has been collected is skipped.
 */
public class PlaybackPreparedListener implements IMediaPlayer.OnPreparedListener {

    private WeakReference<PlaybackCallback> callbackRef;

    private WeakReference<IMediaPlayer.OnCompletionListener> listenerRef;

    public PlaybackPreparedListener(PlaybackCallback callback, IMediaPlayer.OnCompletionListener listener) {

        this.callbackRef = new WeakReference<>(callback);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {

        if (listenerRef.get()!=null){
            MediaPlayerManager.getInstance().startPlayback(listenerRef.get());

        }else {

            // The cast gives the null argument the completion-listener type that startPlayback is
            // called with.
            MediaPlayerManager.getInstance().startPlayback((IMediaPlayer.OnCompletionListener)null);
        }

        if (callbackRef.get() != null) {
            callbackRef.get().onStart();
        }
    }
}
