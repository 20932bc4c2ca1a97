/*
 * Adapts an RxJava Action1 to the feed list screen: each emitted value is cast to Long and passed
 * to onActivateTimeout on the activity captured by create.
 */
package com.tencent.oscar.module.main.feed;

final class ActivateTimeoutConsumer implements rx.functions.Action1 {
   private final NewFeedListActivity activity;

   private ActivateTimeoutConsumer(NewFeedListActivity activity) {
      this.activity = activity;
   }

   public static rx.functions.Action1 create(NewFeedListActivity activity) {
      return new ActivateTimeoutConsumer(activity);
   }

   @Override
   public void call(Object value) {
      this.activity.onActivateTimeout((Long)value);
   }
}
