package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.LyricIndexListener;

/**
 * Passes each LyricIndexListener index straight to pauseAtProgress, which uses the index itself as
 * the seek position.
 */
final class LyricPauseBridge implements LyricIndexListener {
  private final MusicShowActivity activity;

  private LyricPauseBridge(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static LyricIndexListener create(MusicShowActivity activity) {
    return new LyricPauseBridge(activity);
  }

  @Override
  public void onIndexChanged(int index) {
    activity.pauseAtProgress(index);
  }
}
