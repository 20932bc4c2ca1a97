package com.tencent.oscar.widget;

import com.tencent.oscar.base.utils.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoPreparedListener
  implements IMediaPlayer.OnPreparedListener
{
  final VideoPlayer player;
  
  VideoPreparedListener(VideoPlayer player)
  {
    this.player = player;
  }
  
  @Override
  public void onPrepared(IMediaPlayer mediaPlayer)
  {
    Logger.d(VideoPlayer.TAG, this.player.hashCode() + " onPrepared");
    // A newly prepared video starts from its first frame, not from a completed one.
    this.player.mCompleted = false;
    this.player.mWaitPlaying = false;
    this.player.mLastPosition = 0;
  }
}
