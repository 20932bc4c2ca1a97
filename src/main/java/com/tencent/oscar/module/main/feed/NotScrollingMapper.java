/*
 * RxJava Func1 that maps each value, cast to Integer, to whatever the activity's isNotScrolling
 * returns for it; the result is typed as Object, so its real type depends on that method.
 */
package com.tencent.oscar.module.main.feed;

final class NotScrollingMapper implements rx.functions.Func1 {
   private final NewFeedListActivity activity;

   private NotScrollingMapper(NewFeedListActivity activity) {
      this.activity = activity;
   }

   public static rx.functions.Func1 create(NewFeedListActivity activity) {
      return new NotScrollingMapper(activity);
   }

   @Override
   public Object call(Object value) {
      return this.activity.isNotScrolling((Integer)value);
   }
}
