/*
 * Stateless singleton Rx error action, so one instance can serve every subscription. A value that
 * is not a Throwable fails the cast.
 */
package com.tencent.oscar.module.camera;

import rx.functions.Action1;

/**
 * Shared stateless error action that routes Throwables to MusicShowActivity.logRecordError.
 */
final class RecordErrorAction implements Action1 {
  private static final RecordErrorAction INSTANCE = new RecordErrorAction();

  private RecordErrorAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object error) {
    MusicShowActivity.logRecordError((Throwable) error);
  }
}
