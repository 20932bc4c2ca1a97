/*
 * When the player is prepared, hides the activity's progress bar, switches to the player view and
 * starts playback with the activity's play-state listener. It does nothing if the activity has
 * been collected.
 */
package com.tencent.oscar.module.camera;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class ProgressPreparedListener extends ActivityPreparedListener {

    public ProgressPreparedListener(ActorShowActivity activity) {
        super(activity);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The referent is read once into a local, so it cannot be cleared between the calls below.
        final ActorShowActivity activity = activityRef.get();
        if (activity == null) return;
        activity.hideProgressbar();
        activity.switchPlayerView();
        MediaPlayerManager.getInstance().startPlayback(activity.mPlayStateListener);
    }

}
