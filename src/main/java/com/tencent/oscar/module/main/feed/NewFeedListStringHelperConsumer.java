package com.tencent.oscar.module.main.feed;

import com.tencent.oscar.utils.request.event.FollowResponse;

/**
 * Carries the request captured at creation, so every emitted String is applied together with that
 * same request.
 */
final class NewFeedListStringHelperConsumer implements rx.functions.Action1 {
   private final NewFeedListActivity activity;
   private final FollowResponse helper;

   private NewFeedListStringHelperConsumer(NewFeedListActivity activity, FollowResponse helper) {
      this.activity = activity;
      this.helper = helper;
   }

   public static rx.functions.Action1 create(NewFeedListActivity activity, FollowResponse helper) {
      return new NewFeedListStringHelperConsumer(activity, helper);
   }

   @Override
   public void call(Object value) {
      // A value that is not a String makes the cast throw before applyFollowState runs.
      this.activity.applyFollowState(this.helper, (String)value);
   }
}
