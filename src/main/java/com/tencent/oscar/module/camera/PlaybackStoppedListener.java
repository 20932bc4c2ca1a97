/*
 * Completion listener for the ijk media player, whose static factory binds one activity.
 * CompletionListener sends the same completion event to onPlaybackCompleted, while this one
 * reports it to onPlaybackStopped.
 */
package com.tencent.oscar.module.camera;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * On playback completion, calls MusicShowActivity.onPlaybackStopped with the finished player.
 */
final class PlaybackStoppedListener implements IMediaPlayer.OnCompletionListener {
  private final MusicShowActivity activity;

  private PlaybackStoppedListener(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static IMediaPlayer.OnCompletionListener create(MusicShowActivity activity) {
    return new PlaybackStoppedListener(activity);
  }

  @Override
  public void onCompletion(IMediaPlayer player) {
    activity.onPlaybackStopped(player);
  }
}
