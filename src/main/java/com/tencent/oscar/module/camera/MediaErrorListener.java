/*
 * Stateless singleton registered by MediaPlayerManager for player errors; it passes what and extra
 * to MediaPlayerManager.handleError and returns that result as its handled flag.
 */
package com.tencent.oscar.module.camera;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;

final class MediaErrorListener implements OnErrorListener {

    private static final MediaErrorListener INSTANCE = new MediaErrorListener();

    private MediaErrorListener() {
    }

    public static OnErrorListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // handleError returns false, so the error is reported to the player as not handled.
        return MediaPlayerManager.handleError(mp, what, extra);
    }
}
