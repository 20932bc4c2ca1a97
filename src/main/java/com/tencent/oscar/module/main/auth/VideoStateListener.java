/*
 * Logs player state changes for the login screen's background video and, on a playback error,
 * falls back from the video to the still image. Only onError changes anything; the other callbacks
 * log or do nothing.
 */
package com.tencent.oscar.module.main.auth;

import android.view.View;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.widget.VideoPlayerListener;

class VideoStateListener implements VideoPlayerListener {
    final AuthFragment fragment;

    VideoStateListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreparing() {
        Logger.d("AuthFragment", "video onPreparing() enter");
    }

    @Override
    public void onPrepared() {
        Logger.d("AuthFragment", "video onPrepared() enter");
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onPaused(boolean isSeeking) {
        Logger.d("AuthFragment", "video onPaused() enter");
    }

    @Override
    public void onProgress(int cur, int duration, boolean isDragging, int percent) {

    }

    @Override
    public void onCompleted() {
        Logger.d("AuthFragment", "video onCompleted() enter");
    }

    @Override
    public void onReset() {
        Logger.d("AuthFragment", "video onReset() enter");
    }

    @Override
    public void onError() {
        Logger.d("AuthFragment", "video onError() enter");
        if (fragment.videoPlayer != null) {
            fragment.videoPlayer.stopPlayback2();
            fragment.videoPlayer.setVisibility(View.GONE);
        }
        // The still image is shown even when videoPlayer is null.
        fragment.authImage.setVisibility(View.VISIBLE);
    }
}
