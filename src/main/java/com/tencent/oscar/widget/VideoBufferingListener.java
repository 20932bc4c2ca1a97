package com.tencent.oscar.widget;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Passes each buffering update on as progress, with the position and duration of the video.
 */
class VideoBufferingListener
  implements IMediaPlayer.OnBufferingUpdateListener
{
  final VideoPlayer player;
  
  VideoBufferingListener(VideoPlayer player)
  {
    this.player = player;
  }
  
  @Override
  public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent)
  {
    if (this.player.mVideoPlayerListener != null) {
      this.player.mVideoPlayerListener.onProgress(this.player.getCurrentPosition(), this.player.getDuration(), this.player.mWaitPlaying, percent);
    }
  }
}
