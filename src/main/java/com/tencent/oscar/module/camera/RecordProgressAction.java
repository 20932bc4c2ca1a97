package com.tencent.oscar.module.camera;

import rx.functions.Action1;

/**
 * Rx action that passes each emitted Long to updateRecordProgress. Any other value type fails the cast.
 */
final class RecordProgressAction implements Action1 {
  private final MusicShowActivity activity;

  private RecordProgressAction(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(MusicShowActivity activity) {
    return new RecordProgressAction(activity);
  }

  @Override
  public void call(Object value) {
    activity.updateRecordProgress((Long) value);
  }
}
