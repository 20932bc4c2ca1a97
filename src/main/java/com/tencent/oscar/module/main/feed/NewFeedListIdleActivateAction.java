/*
 * RxJava Action1 that forwards each emitted value, cast to Integer, to onIdleActivate on the
 * activity captured by create; any other type throws ClassCastException.
 */
package com.tencent.oscar.module.main.feed;

final class NewFeedListIdleActivateAction implements rx.functions.Action1 {
   private final NewFeedListActivity activity;

   private NewFeedListIdleActivateAction(NewFeedListActivity activity) {
      this.activity = activity;
   }

   public static rx.functions.Action1 create(NewFeedListActivity activity) {
      return new NewFeedListIdleActivateAction(activity);
   }

   @Override
   public void call(Object value) {
      this.activity.onIdleActivate((Integer)value);
   }
}
