package com.tencent.oscar.widget;

import com.tencent.oscar.base.utils.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoCompletionListener
  implements IMediaPlayer.OnCompletionListener
{
  final VideoPlayer player;
  
  VideoCompletionListener(VideoPlayer player)
  {
    this.player = player;
  }
  
  @Override
  public void onCompletion(IMediaPlayer mediaPlayer)
  {
    Logger.d(VideoPlayer.TAG, this.player.hashCode() + " onCompletion, looping = " + this.player.looping);
    this.player.mCompleted = true;
    this.player.mLastPosition = 0;
    // A looping player starts over from the beginning; the listener has already heard onCompleted.
    if (this.player.looping)
    {
      this.player.seekTo(0);
      this.player.start();
    }
  }
}
