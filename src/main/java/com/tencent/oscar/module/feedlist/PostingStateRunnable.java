/*
 * Puts a header view into its posting state for a task. When run, it shows the posting item with
 * the task's local cover and material name, hides the cover mask, sets the progress bar, and shows
 * only the progress layout. Any child view that is null is skipped.
 */
package com.tencent.oscar.module.feedlist;

import android.net.Uri;
import android.view.View;

import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.utils.ViewUtils;

class PostingStateRunnable
    implements Runnable
{
    final FeedPostTask task;
    final FeedListHeaderView headerView;

    PostingStateRunnable(FeedListHeaderView feedlistheaderview, FeedPostTask feedposttask)
    {
        headerView = feedlistheaderview;
        task = feedposttask;
    }

    @Override
    public void run()
    {
        // The whole update needs both the root view and the posting item.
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
                headerView.coverMaskView.setVisibility(View.GONE);
            if (headerView.nameText != null)
                headerView.nameText.setText(task.getMaterialName());
            // The bar takes headerView.feedPosition, not a value from the task;
            // ProgressUpdateRunnable is the runnable that applies a passed-in progress value.
            if (headerView.progressBar != null)
                headerView.progressBar.setProgress(headerView.feedPosition);
            // Only the progress layout stays visible, so a header that failed before is reset to
            // the posting look.
            if (headerView.progressLayout != null)
                headerView.progressLayout.setVisibility(View.VISIBLE);
            if (headerView.completeLayout != null)
                headerView.completeLayout.setVisibility(View.GONE);
            if (headerView.failLayout != null)
                headerView.failLayout.setVisibility(View.GONE);
        }
    }
}
