package com.tencent.oscar.widget;

import com.tencent.oscar.base.utils.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoErrorListener
  implements IMediaPlayer.OnErrorListener
{
  final VideoPlayer player;
  
  VideoErrorListener(VideoPlayer paramVideoPlayer)
  {
    this.player = paramVideoPlayer;
  }
  
  @Override
  public boolean onError(IMediaPlayer paramIMediaPlayer, int paramInt1, int paramInt2)
  {
    Logger.e(VideoPlayer.TAG, this.player.hashCode() + " onError what = " + paramInt1 + ", extra = " + paramInt2);
    this.player.mWaitPlaying = false;
    // The position reached is kept so the owner can resume from it.
    this.player.mLastPosition = this.player.getCurrentPosition();
    // Handled here: the listener hears onError through the state change.
    return true;
  }
}
