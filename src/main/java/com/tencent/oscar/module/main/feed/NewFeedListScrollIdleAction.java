/*
 * RxJava Action1 that casts each emitted value to Integer and hands it to onScrollIdle on the
 * activity captured by create.
 */
package com.tencent.oscar.module.main.feed;

final class NewFeedListScrollIdleAction implements rx.functions.Action1 {
   private final NewFeedListActivity activity;

   private NewFeedListScrollIdleAction(NewFeedListActivity activity) {
      this.activity = activity;
   }

   public static rx.functions.Action1 create(NewFeedListActivity activity) {
      return new NewFeedListScrollIdleAction(activity);
   }

   @Override
   public void call(Object value) {
      this.activity.onScrollIdle((Integer)value);
   }
}
