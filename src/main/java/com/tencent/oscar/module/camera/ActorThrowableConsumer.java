package com.tencent.oscar.module.camera;

import com.tencent.oscar.base.utils.Logger;

import rx.functions.Action1;

/**
 * Shared stateless error action that logs each Throwable under the actor-show tag.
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
    Logger.e(ActorShowActivity.TAG, "rx error", (Throwable) error);
  }
}
