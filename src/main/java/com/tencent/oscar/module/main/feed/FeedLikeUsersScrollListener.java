/*
 * Pages in more like users when the list is scrolled down to its last item, sending the activity's
 * attachInfo with the request and using the activity's loadingMore flag so only one load-more
 * request is outstanding.
 */
package com.tencent.oscar.module.main.feed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.oscar.module.chat.UserApi;

class FeedLikeUsersScrollListener extends RecyclerView.OnScrollListener {
   final FeedLikeUsersActivity activity;
   final LinearLayoutManager layoutManager;

   FeedLikeUsersScrollListener(FeedLikeUsersActivity activity, LinearLayoutManager manager) {
      this.activity = activity;
      this.layoutManager = manager;
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      // Example: with 20 items, last visible position 19 ≥ 19 and dy > 0 fires one request; later
      // scrolls are ignored while loadingMore stays true.
      if(this.layoutManager.findLastVisibleItemPosition() >= this.layoutManager.getItemCount() - 1 && dy > 0 && !this.activity.loadingMore) {
         this.activity.loadMoreRequestId = UserApi.getFeedDingUsers(this.activity.feedId, this.activity.attachInfo);
         this.activity.loadingMore = true;
      }

   }
}
