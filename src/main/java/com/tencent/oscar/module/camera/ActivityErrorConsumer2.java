package com.tencent.oscar.module.camera;

import rx.functions.Action1;

/**
 * Shared stateless error action that sends Throwables to MusicShowActivity.logPreviewError rather than
 * logRecordError.
 */
final class ActivityErrorConsumer2 implements Action1 {
  private static final ActivityErrorConsumer2 INSTANCE = new ActivityErrorConsumer2();

  private ActivityErrorConsumer2() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object error) {
    MusicShowActivity.logPreviewError((Throwable) error);
  }
}
