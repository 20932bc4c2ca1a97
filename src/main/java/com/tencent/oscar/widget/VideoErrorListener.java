package com.tencent.oscar.widget;

import com.tencent.oscar.base.utils.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoErrorListener
  implements IMediaPlayer.OnErrorListener
{
  final VideoPlayer player;
  
  VideoErrorListener(VideoPlayer player)
  {
    this.player = player;
  }
  
  @Override
  public boolean onError(IMediaPlayer mediaPlayer, int what, int extra)
  {
    Logger.e(VideoPlayer.TAG, this.player.hashCode() + " onError what = " + what + ", extra = " + extra);
    this.player.mWaitPlaying = false;
    // The position reached is kept so the owner can resume from it.
    this.player.mLastPosition = this.player.getCurrentPosition();
    // Handled here: the listener hears onError through the state change.
    return true;
  }
}
