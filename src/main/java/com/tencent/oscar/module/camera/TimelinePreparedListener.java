/*
 * When the player is prepared, chooses which player slot to use from the movie style's characters
 * and partner video, then switches view, starts playback and hides progress. An empty timeline
 * shows an error toast and stops.
 */
package com.tencent.oscar.module.camera;

import android.widget.Toast;

import com.tencent.oscar.base.utils.ListUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class TimelinePreparedListener extends ActivityPreparedListener {

    public TimelinePreparedListener(ActorShowActivity activity) {
        super(activity);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        final ActorShowActivity activity = activityRef.get();
        if (activity == null) return;
        // Returning here leaves the progress bar visible and playback not started.
        if (ListUtils.isEmpty(activity.mMovieStyle.timeline)) {
            Toast.makeText(activity, "timeline错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // characters must be non-empty and partnerIndex must be valid for ugcVideos, or get()
        // throws. A partner whose character matches the first character, ignoring case, gets
        // playerIndex 1; any other partner gets 0.
        if (activity.mMovieStyle.characters.get(0).id.equalsIgnoreCase(activity.mMovieStyle.ugcVideos.get(activity.mMovieStyle.partnerIndex).character_id)) {
            activity.mMovieStyle.playerIndex = 1;
        } else {
            activity.mMovieStyle.playerIndex = 0;
        }
        activity.switchPlayerView();
        MediaPlayerManager.getInstance().startPlayback(activity.mPlayStateListener);
        activity.hideProgressbar();
    }

}
