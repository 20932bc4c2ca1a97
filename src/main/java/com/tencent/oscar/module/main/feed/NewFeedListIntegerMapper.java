package com.tencent.oscar.module.main.feed;

/**
 * Maps each emitted value through isNotScrolling; the input must be an Integer.
 */
final class NewFeedListIntegerMapper implements rx.c.f {
   private final NewFeedListActivity activity;

   private NewFeedListIntegerMapper(NewFeedListActivity activity) {
      this.activity = activity;
   }

   public static rx.c.f create(NewFeedListActivity activity) {
      return new NewFeedListIntegerMapper(activity);
   }

   @Override
   public Object a(Object value) {
      return this.activity.isNotScrolling((Integer)value);
   }
}
