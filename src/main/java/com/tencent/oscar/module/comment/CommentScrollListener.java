/*
 * Triggers loading of the next comment page: onScroll records whether the bottom of the list is
 * visible, and when scrolling then comes to rest there, onScrollStateChanged requests the page
 * with the activity's cursor. The returned id goes to moreCommentsRequestId, so the activity
 * appends that response.
 */
package com.tencent.oscar.module.comment;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.chat.FeedRequests;

class CommentScrollListener implements AbsListView.OnScrollListener {

    final CommentActivity activity;

    boolean atLastItem;

    CommentScrollListener(CommentActivity activity) {
        this.activity = activity;
        this.atLastItem = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (atLastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 触发底部上拉加载更多逻辑, 当前底部条目出现且没有正在加载
            if (!activity.loadingMore && !activity.isFinished
                    && !TextUtils.isEmpty(activity.attachInfo)) {
                // 加载更多
                Logger.error(CommentActivity.TAG, "onLastItemVisible");
                // A non-empty attach_info is required, so no page is requested before a list
                // response has supplied a cursor.
                activity.moreCommentsRequestId = FeedRequests.getFeedCommentList(activity.feedId, activity.attachInfo);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 如果 总条目大于 0 条而且 第一条+显示条目 >= 总条目数则认为是底部可见, 即用户已经滑动到底部
        if (totalItemCount > 0 && view.getFirstVisiblePosition() + visibleItemCount >= totalItemCount) {
            // For example, with first visible 10, 5 visible and 15 in total, 10 + 5 >= 15, so the
            // bottom counts as reached; with 0 rows the flag stays false.
            atLastItem = true;
        } else {
            atLastItem = false;
        }
    }
}
