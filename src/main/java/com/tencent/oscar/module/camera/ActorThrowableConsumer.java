package com.tencent.oscar.module.camera;

import rx.functions.Action1;

/**
 * Shared stateless error action that passes each Throwable to ActorShowActivity.logError.
 */
final class ActorThrowableConsumer implements Action1 {
  private static final ActorThrowableConsumer INSTANCE = new ActorThrowableConsumer();

  private ActorThrowableConsumer() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object error) {
    ActorShowActivity.logError((Throwable) error);
  }
}
