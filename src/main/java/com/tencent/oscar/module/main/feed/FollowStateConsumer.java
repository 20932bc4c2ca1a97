package com.tencent.oscar.module.main.feed;

import com.tencent.oscar.utils.request.event.FollowResponse;

/**
 * Carries the response captured at creation, so every emitted String is applied together with that
 * same response.
 */
final class FollowStateConsumer implements rx.functions.Action1 {
   private final NewFeedListActivity activity;
   private final FollowResponse response;

   private FollowStateConsumer(NewFeedListActivity activity, FollowResponse response) {
      this.activity = activity;
      this.response = response;
   }

   public static rx.functions.Action1 create(NewFeedListActivity activity, FollowResponse response) {
      return new FollowStateConsumer(activity, response);
   }

   @Override
   public void call(Object value) {
      // A value that is not a String makes the cast throw before applyFollowState runs.
      this.activity.applyFollowState(this.response, (String)value);
   }
}
