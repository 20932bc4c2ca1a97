package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.LyricIndexListener;

/**
 * Passes each LyricIndexListener index straight to setCameraState, which uses the index itself as
 * the state value.
 */
final class TabSelectBridge implements LyricIndexListener {
  private final MusicShowActivity activity;

  private TabSelectBridge(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static LyricIndexListener create(MusicShowActivity activity) {
    return new TabSelectBridge(activity);
  }

  @Override
  public void onIndexChanged(int index) {
    activity.setCameraState(index);
  }
}
