package com.tencent.oscar.module.camera;

import rx.functions.Action1;

/**
 * Rx action that passes each Boolean result to onMergeFinished.
 */
final class BooleanResultConsumer implements Action1 {
  private final MusicShowActivity activity;

  private BooleanResultConsumer(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(MusicShowActivity activity) {
    return new BooleanResultConsumer(activity);
  }

  @Override
  public void call(Object value) {
    activity.onMergeFinished((Boolean) value);
  }
}
