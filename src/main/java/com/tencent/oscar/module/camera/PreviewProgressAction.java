package com.tencent.oscar.module.camera;

import rx.functions.Action1;

/**
 * Rx action that passes each emitted Long to updatePreviewProgress. It differs from RecordProgressAction
 * only in the method it calls.
 */
final class PreviewProgressAction implements Action1 {
  private final MusicShowActivity activity;

  private PreviewProgressAction(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(MusicShowActivity activity) {
    return new PreviewProgressAction(activity);
  }

  @Override
  public void call(Object value) {
    activity.updatePreviewProgress((Long) value);
  }
}
