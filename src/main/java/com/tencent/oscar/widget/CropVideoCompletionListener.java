/*
 * When the MediaPlayer finishes, marks the CropVideoView as ended, logs it, and tells its playback
 * callback if one is set.
 */
package com.tencent.oscar.widget;

import android.media.MediaPlayer;

class CropVideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    final CropVideoView videoView;
    
    CropVideoCompletionListener(CropVideoView view)
    {
        videoView = view;
    }
    
    public void onCompletion(MediaPlayer mediaplayer)
    {
        // Set before notifying, so the callback already sees END.
        videoView.playState = PlayState.END;
        CropVideoView.log("Video has ended.");
        if (videoView.playbackCallback != null)
        {
            videoView.playbackCallback.onEnded();
        }
    }
}
