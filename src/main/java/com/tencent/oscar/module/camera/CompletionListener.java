package com.tencent.oscar.module.camera;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Forwards playback completion to onPlaybackCompleted. PlaybackStoppedListener handles the same
 * event by resetting the lyric progress instead.
 */
final class CompletionListener implements IMediaPlayer.OnCompletionListener {
  private final MusicShowActivity activity;

  private CompletionListener(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static IMediaPlayer.OnCompletionListener create(MusicShowActivity activity) {
    return new CompletionListener(activity);
  }

  @Override
  public void onCompletion(IMediaPlayer player) {
    activity.onPlaybackCompleted(player);
  }
}
