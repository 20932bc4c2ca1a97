package com.tencent.oscar.module.camera;

import rx.functions.Func1;

/**
 * Rx mapper that unboxes each Boolean and returns whatever mergeRecordedVideo produces for it.
 */
final class BooleanMapper implements Func1 {
  private final MusicShowActivity activity;

  private BooleanMapper(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(MusicShowActivity activity) {
    return new BooleanMapper(activity);
  }

  @Override
  public Object call(Object value) {
    return activity.mergeRecordedVideo((Boolean) value);
  }
}
