package com.tencent.oscar.module.camera;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Forwards the player's prepared event, with the same player instance, to
 * MusicShowActivity.onPlaybackStarted.
 */
final class PreparedListener implements IMediaPlayer.OnPreparedListener {
  private final MusicShowActivity activity;

  private PreparedListener(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static IMediaPlayer.OnPreparedListener create(MusicShowActivity activity) {
    return new PreparedListener(activity);
  }

  @Override
  public void onPrepared(IMediaPlayer player) {
    activity.onPlaybackStarted(player);
  }
}
