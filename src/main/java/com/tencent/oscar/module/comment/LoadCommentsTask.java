/*
 * Runnable that turns on the activity's refresh spinner and then requests the feed detail. The
 * returned id is stored in feedDetailRequestId.
 */
package com.tencent.oscar.module.comment;

import com.tencent.oscar.module.chat.FeedRequests;

class LoadCommentsTask implements Runnable {
    final CommentActivity activity;

    LoadCommentsTask(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a refresh layout the spinner step is skipped, but the request is still sent.
        if (activity.refreshLayout != null) {
            activity.refreshLayout.setRefreshing(true);
        }
        activity.feedDetailRequestId = FeedRequests.getFeedDetail(activity.feedId);
    }
}
