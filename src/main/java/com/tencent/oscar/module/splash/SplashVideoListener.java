/*
 * Playback callbacks for a video splash ad; only completion and error act. Each of them replaces
 * any pending navigation message with one sent at once. The 3000 ms timers in SplashActivity are
 * not queued for video ads, so these callbacks or the skip button are what move the splash on in
 * that case.
 */
package com.tencent.oscar.module.splash;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.widget.VideoPlayerListener;

class SplashVideoListener implements VideoPlayerListener {
    final SplashActivity activity;
    SplashVideoListener(SplashActivity activity){
        this.activity=activity;
    }

    /**
     * Preparing, prepared, playing, paused, progress and reset need no action on the splash.
     */
    @Override
    public void onPreparing() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPaused(boolean userAction) {

    }

    @Override
    public void onProgress(int position, int length, boolean buffering, int bufferPercent) {

    }

    /**
     * The splash moves on as soon as the ad finishes; removing the pending message first prevents
     * a duplicate navigation.
     */
    @Override
    public void onCompleted() {
        Logger.d(SplashActivity.TAG, "onCompleted");
        if (activity.handler.hasMessages(SplashActivity.MSG_GOTO_MAIN_PAGE)) {
            Logger.d(SplashActivity.TAG, "removeMessages");
            activity.handler.removeMessages(SplashActivity.MSG_GOTO_MAIN_PAGE);
        }
        activity.handler.sendEmptyMessage(SplashActivity.MSG_GOTO_MAIN_PAGE);
    }

    @Override
    public void onReset() {

    }

    /**
     * An error moves on the same way, so a broken video does not leave the splash waiting with no
     * timer.
     */
    @Override
    public void onError() {
        Logger.e(SplashActivity.TAG, "onError");
        if (activity.handler.hasMessages(SplashActivity.MSG_GOTO_MAIN_PAGE)) {
            Logger.d(SplashActivity.TAG, "removeMessages");
            activity.handler.removeMessages(SplashActivity.MSG_GOTO_MAIN_PAGE);
        }
        activity.handler.sendEmptyMessage(SplashActivity.MSG_GOTO_MAIN_PAGE);
    }
}
