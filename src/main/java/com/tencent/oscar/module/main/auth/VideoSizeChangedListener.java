/*
 * Stops the background video when the player reports a zero or negative width or height. For
 * example, w=1080, h=0 stops playback, but the view's visibility is left unchanged.
 */
package com.tencent.oscar.module.main.auth;

import com.tencent.oscar.base.utils.LogUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final AuthFragment fragment;

    VideoSizeChangedListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int w, int h, int intSarNum, int intSarDen) {
        LogUtils.e("Guide", "width = " + w + " && height = " + h);
        if (w <= 0 || h <= 0) {
            fragment.videoPlayer.stopPlayback2();
        }
    }
}
