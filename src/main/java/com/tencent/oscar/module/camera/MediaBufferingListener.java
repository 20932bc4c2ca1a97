/*
 * Stateless singleton that MediaPlayerManager registers on its player for buffering updates; each
 * update and its percentage are forwarded to MediaPlayerManager.handleBufferingUpdate, so one
 * instance serves every data source.
 */
package com.tencent.oscar.module.camera;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener;

final class MediaBufferingListener implements OnBufferingUpdateListener {

    private static final MediaBufferingListener INSTANCE = new MediaBufferingListener();

    private MediaBufferingListener() {
    }

    public static OnBufferingUpdateListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        MediaPlayerManager.handleBufferingUpdate(mp, percent);
    }
}
