package com.tencent.oscar.module.main.feed;

/**
 * Passes each emitted value to onScrollIdle; the value must be an Integer.
 */
final class NewFeedListScrollIdleAction implements rx.c.b_2 {
   private final NewFeedListActivity activity;

   private NewFeedListScrollIdleAction(NewFeedListActivity activity) {
      this.activity = activity;
   }

   public static rx.c.b_2 create(NewFeedListActivity activity) {
      return new NewFeedListScrollIdleAction(activity);
   }

   @Override
   public void a(Object value) {
      this.activity.onScrollIdle((Integer)value);
   }
}
