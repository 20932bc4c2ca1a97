package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.LyricPauseListener;

/**
 * Passes each LyricPauseListener progress straight to pauseAtProgress, which uses it as the seek
 * position.
 */
final class LyricPauseBridge implements LyricPauseListener {
  private final MusicShowActivity activity;

  private LyricPauseBridge(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static LyricPauseListener create(MusicShowActivity activity) {
    return new LyricPauseBridge(activity);
  }

  @Override
  public void onPauseReached(int progress) {
    activity.pauseAtProgress(progress);
  }
}
