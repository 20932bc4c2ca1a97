/*
 * Switches a header view to its failed state for one post task. When run, it shows the posting
 * item with the task's local cover and the failed icon over it. It hides the progress and
 * completed layouts and shows the fail layout. It then wires the delete and retry buttons to
 * listeners that call the header's click listener with this task.
 */
package com.tencent.oscar.module.feedlist;

import android.net.Uri;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.utils.ViewUtils;

class PostFailedRunnable
    implements Runnable
{
    final FeedPostTask task;
    final FeedListHeaderView headerView;

    PostFailedRunnable(FeedListHeaderView feedlistheaderview, FeedPostTask feedposttask)
    {
        headerView = feedlistheaderview;
        task = feedposttask;
    }

    @Override
    public void run()
    {
        // The whole update is skipped unless the header has both a root view and a posting item;
        // each child view after this is null-checked on its own.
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
                headerView.coverMaskView.setImageDrawable(headerView.getResources().getDrawable(R.drawable.icon_hint_failed));
                headerView.coverMaskView.setVisibility(View.VISIBLE);
            }
            if (headerView.progressLayout != null)
                headerView.progressLayout.setVisibility(View.GONE);
            if (headerView.completeLayout != null)
                headerView.completeLayout.setVisibility(View.GONE);
            if (headerView.failLayout != null)
                headerView.failLayout.setVisibility(View.VISIBLE);
            // The buttons are wired only when a click listener exists, because
            // FailDeleteClickListener and FailRetryClickListener call it without a null check.
            if (headerView.headClickListener != null)
            {
                if (headerView.failDeleteView != null)
                    headerView.failDeleteView.setOnClickListener(new FailDeleteClickListener(this));
                if (headerView.failRetryView != null)
                    headerView.failRetryView.setOnClickListener(new FailRetryClickListener(this));
            }
        }
    }
}
