package com.tencent.oscar.module.main.feed;

/**
 * Passes each emitted value to onActivateTimeout; the value must be a Long.
 */
final class NewFeedListLongConsumer implements rx.c.b_2 {
   private final NewFeedListActivity activity;

   private NewFeedListLongConsumer(NewFeedListActivity activity) {
      this.activity = activity;
   }

   public static rx.c.b_2 create(NewFeedListActivity activity) {
      return new NewFeedListLongConsumer(activity);
   }

   @Override
   public void a(Object value) {
      this.activity.onActivateTimeout((Long)value);
   }
}
