/*
 * RxJava Action1 whose call casts the emitted value to Integer and forwards it to onStartupDelayed
 * on the activity given to create; other types throw ClassCastException.
 */
package com.tencent.oscar.module.main.feed;

final class NewFeedListStartupDelayAction implements rx.functions.Action1 {
   private final NewFeedListActivity activity;

   private NewFeedListStartupDelayAction(NewFeedListActivity activity) {
      this.activity = activity;
   }

   public static rx.functions.Action1 create(NewFeedListActivity activity) {
      return new NewFeedListStartupDelayAction(activity);
   }

   @Override
   public void call(Object value) {
      this.activity.onStartupDelayed((Integer)value);
   }
}
