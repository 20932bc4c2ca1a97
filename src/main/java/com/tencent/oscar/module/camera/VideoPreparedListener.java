/*
 * When the player is prepared, marks the activity's video state as ready to start and begins
 * playback with its play-state listener. It skips both if the activity is gone.
 */
package com.tencent.oscar.module.camera;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoPreparedListener extends ActivityPreparedListener {

    public VideoPreparedListener(ActorShowActivity activity) {
        super(activity);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Both a null reference holder and a collected activity end the callback without touching
        // playback.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        activityRef.get().setVideoState(ActorShowActivity.VIDEO_STATE_CAN_START);
        MediaPlayerManager.getInstance().startPlayback(activityRef.get().mPlayStateListener);
    }

}
