/*
 * Once the MediaPlayer is prepared, records that on the CropVideoView, starts playback if play was
 * requested and is allowed, then notifies the playback callback if one is set.
 */
package com.tencent.oscar.widget;

import android.media.MediaPlayer;

class CropVideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final CropVideoView videoView;
    
    CropVideoPreparedListener(CropVideoView view)
    {
        videoView = view;
    }
    
    public void onPrepared(MediaPlayer mediaplayer)
    {
        videoView.isPrepared = true;
        // Both flags must be true; otherwise only the prepared flag changes here.
        if (videoView.playRequested && videoView.canPlay)
        {
            CropVideoView.log("Player is prepared and play() was called.");
            videoView.play();
        }
        if (videoView.playbackCallback != null)
        {
            videoView.playbackCallback.onPrepared();
        }
    }
}
