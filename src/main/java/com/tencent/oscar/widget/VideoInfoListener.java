package com.tencent.oscar.widget;

import com.tencent.oscar.base.utils.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Keeps the last reported network speed, and takes one speed sample each time playback stalls
 * for data; VideoPlayer.reportSpeeds sends the samples.
 */
class VideoInfoListener
  implements IMediaPlayer.OnInfoListener
{
  final VideoPlayer player;
  
  VideoInfoListener(VideoPlayer player)
  {
    this.player = player;
  }
  
  @Override
  public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra)
  {
    switch (what)
    {
    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH: 
      this.player.mSpeed = extra;
      return true;
    case IMediaPlayer.MEDIA_INFO_BUFFERING_START: 
      Logger.d(VideoPlayer.TAG, this.player.hashCode() + " buffering start, speed = " + this.player.mSpeed);
      this.player.mWaitPlaying = true;
      this.player.mLastPosition = this.player.getCurrentPosition();
      this.player.mSpeeds.add(Float.valueOf(this.player.mSpeed));
      return true;
    case IMediaPlayer.MEDIA_INFO_BUFFERING_END: 
      Logger.d(VideoPlayer.TAG, this.player.hashCode() + " buffering end");
      this.player.mWaitPlaying = false;
      return true;
    default: 
      return false;
    }
  }
}
