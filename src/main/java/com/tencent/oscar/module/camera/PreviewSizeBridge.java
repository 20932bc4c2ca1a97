package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.SizeListener;

/**
 * Adapts SizeListener to preview size updates. Both ints go unchanged to
 * MusicShowActivity.onPreviewSizeUpdated.
 */
final class PreviewSizeBridge implements SizeListener {
  private final MusicShowActivity activity;

  private PreviewSizeBridge(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static SizeListener create(MusicShowActivity activity) {
    return new PreviewSizeBridge(activity);
  }

  @Override
  public void onSizeChanged(int first, int second) {
    activity.onPreviewSizeUpdated(first, second);
  }
}
