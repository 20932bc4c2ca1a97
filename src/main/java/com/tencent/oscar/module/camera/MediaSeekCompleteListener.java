/*
 * Stateless singleton registered by MediaPlayerManager for seek completion; each notice is passed
 * to MediaPlayerManager.handleSeekComplete, which only logs it.
 */
package com.tencent.oscar.module.camera;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener;

final class MediaSeekCompleteListener implements OnSeekCompleteListener {

    private static final MediaSeekCompleteListener INSTANCE = new MediaSeekCompleteListener();

    private MediaSeekCompleteListener() {
    }

    public static OnSeekCompleteListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSeekComplete(IMediaPlayer miPlayer) {
        MediaPlayerManager.handleSeekComplete(miPlayer);
    }
}
