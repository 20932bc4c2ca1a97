/*
 * Runnable that starts a first-page fetch of a feed's like users, showing the refresh spinner when
 * the layout exists and storing the request id on the activity.
 */
package com.tencent.oscar.module.main.feed;

import com.tencent.oscar.module.chat.UserApi;

class FeedLikeUsersRefresher implements Runnable {
   final FeedLikeUsersActivity activity;

   FeedLikeUsersRefresher(FeedLikeUsersActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(this.activity.refreshLayout != null) {
         this.activity.refreshLayout.setRefreshing(true);
      }

      // Unlike the scroll listener's load-more call, no attachInfo is passed here.
      this.activity.refreshRequestId = UserApi.getFeedDingUsers(this.activity.feedId, null);
   }
}
