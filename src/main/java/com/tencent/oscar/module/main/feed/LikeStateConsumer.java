/*
 * RxJava Action1 that casts each emitted value to String and passes it to refreshLikeState on the
 * held activity; any other type throws ClassCastException.
 */
package com.tencent.oscar.module.main.feed;

final class LikeStateConsumer implements rx.functions.Action1 {
   private final NewFeedListActivity activity;

   private LikeStateConsumer(NewFeedListActivity activity) {
      this.activity = activity;
   }

   public static rx.functions.Action1 create(NewFeedListActivity activity) {
      return new LikeStateConsumer(activity);
   }

   @Override
   public void call(Object value) {
      this.activity.refreshLikeState((String)value);
   }
}
