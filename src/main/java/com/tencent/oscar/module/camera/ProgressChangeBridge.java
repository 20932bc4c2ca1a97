package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.SizeListener;

/**
 * Adapts SizeListener to progress updates. Both ints go unchanged to
 * MusicShowActivity.onPreviewSizeUpdated.
 */
final class ProgressChangeBridge implements SizeListener {
  private final MusicShowActivity activity;

  private ProgressChangeBridge(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static SizeListener create(MusicShowActivity activity) {
    return new ProgressChangeBridge(activity);
  }

  @Override
  public void onSizeChanged(int first, int second) {
    activity.onPreviewSizeUpdated(first, second);
  }
}
