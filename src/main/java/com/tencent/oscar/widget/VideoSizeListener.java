/*
 * When the MediaPlayer reports new video dimensions, stores them on the CropVideoView and asks it
 * to update its video size from them.
 */
package com.tencent.oscar.widget;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener
{
    final CropVideoView videoView;
    
    VideoSizeListener(CropVideoView view)
    {
        videoView = view;
    }
    
    public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height)
    {
        videoView.videoWidth = width;
        videoView.videoHeight = height;
        videoView.updateVideoSize();
    }
}
