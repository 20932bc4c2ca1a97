/*
 * Switches a header view to its posted state after a task completes. When run, it shows the task's
 * local cover with the saved icon and the completed layout, and hides the progress and fail
 * layouts. It then wires five share buttons and a cancel button, and finally notifies the
 * auto-disappear listener. The share buttons pass on feed; the cancel button passes on task.
 */
package com.tencent.oscar.module.feedlist;

import CALNEBEX.stMetaFeed;

import android.net.Uri;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.utils.ViewUtils;

class PostedStateRunnable
    implements Runnable
{
    /**
     * The posted feed; the share listeners pass this to the header's click listener.
     */
    final stMetaFeed feed;
    final FeedPostTask task;
    final FeedListHeaderView headerView;

    PostedStateRunnable(FeedListHeaderView feedlistheaderview, FeedPostTask feedposttask, stMetaFeed stmetafeed)
    {
        headerView = feedlistheaderview;
        task = feedposttask;
        feed = stmetafeed;
    }

    @Override
    public void run()
    {
        // Nothing changes unless both the root view and the posting item exist.
        if (headerView.rootView != null && headerView.postingItemView != null)
        {
            headerView.postingItemView.setVisibility(View.VISIBLE);
            if (headerView.coverView != null)
            {
                ViewUtils.applyAspectRatio(headerView.coverView, -1);
                Uri uri = Uri.parse((new StringBuilder()).append("file://").append(task.getCoverPath()).toString());
                headerView.coverView.setImageURI(uri);
            }
            if (headerView.coverMaskView != null)
            {
                headerView.coverMaskView.setImageDrawable(headerView.getResources().getDrawable(R.drawable.icon_hint_saved));
                headerView.coverMaskView.setVisibility(View.VISIBLE);
            }
            if (headerView.progressLayout != null)
                headerView.progressLayout.setVisibility(View.GONE);
            if (headerView.completeLayout != null)
                headerView.completeLayout.setVisibility(View.VISIBLE);
            if (headerView.failLayout != null)
                headerView.failLayout.setVisibility(View.GONE);
            if (headerView.headClickListener != null)
            {
                // These six buttons are looked up by id under rootView on every run and are not
                // null-checked, so the layout must contain all of them. Each listener reads
                // headClickListener when clicked, so that listener must not be null then.
                headerView.rootView.findViewById(R.id.feed_list_feed_posting_share_qq).setOnClickListener(new ShareQQClickListener(this));
                headerView.rootView.findViewById(R.id.feed_list_feed_posting_share_qzone).setOnClickListener(new ShareQZoneClickListener(this));
                headerView.rootView.findViewById(R.id.feed_list_feed_posting_share_wechat).setOnClickListener(new ShareWeChatClickListener(this));
                headerView.rootView.findViewById(R.id.feed_list_feed_posting_share_moment).setOnClickListener(new ShareMomentsClickListener(this));
                headerView.rootView.findViewById(R.id.feed_list_feed_posting_share_weibo).setOnClickListener(new ShareWeiboClickListener(this));
                headerView.rootView.findViewById(R.id.feed_list_feed_posting_share_cancel).setOnClickListener(new CancelShareClickListener(this));
            }
            // This call comes last, after the buttons are wired. With FeedHeaderDelayListener it
            // schedules the header's removal ten seconds later. rootView is cast here, so it must
            // be a FeedListHeaderView.
            if (headerView.autoDisappearListener != null)
                headerView.autoDisappearListener.onDisappear((FeedListHeaderView)headerView.rootView);
        }
    }
}
