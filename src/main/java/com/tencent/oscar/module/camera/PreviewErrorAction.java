package com.tencent.oscar.module.camera;

import rx.functions.Action1;

/**
 * Shared stateless error action that sends Throwables to MusicShowActivity.logPreviewError rather than
 * logRecordError.
 */
final class PreviewErrorAction implements Action1 {
  private static final PreviewErrorAction INSTANCE = new PreviewErrorAction();

  private PreviewErrorAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object error) {
    MusicShowActivity.logPreviewError((Throwable) error);
  }
}
