/*
 * When playback ends, hides the lyric progress on the activity and shows the play button again,
 * but only when mActivityFrom is 1 or 3; nothing happens once activityRef yields null.
 */
package com.tencent.oscar.module.camera;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlaybackCompletionListener extends ActivityCompletionListener
{

    public PlaybackCompletionListener(ActorShowActivity actorshowactivity)
    {
        super(actorshowactivity);
    }

    @Override
    public void onCompletion(IMediaPlayer imediaplayer)
    {
        if (activityRef.get() == null)
        {
            return;
        } else
        {
            activityRef.get().hideLyricsProgress();
            if (activityRef.get().mActivityFrom == 1 || activityRef.get().mActivityFrom == 3)
            {
                activityRef.get().mBtnPlay.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
