/*
 * Redraws a header view for one progress update of a post task. When run, it shows the posting
 * item with the task's local cover (no mask) and its material name. It shows the progress layout
 * with progress set on the bar, and hides the completed and fail layouts. Apart from the source of
 * the progress value, it takes the same steps as PostingStateRunnable, so every update also
 * reloads the cover image.
 */
package com.tencent.oscar.module.feedlist;

import android.net.Uri;
import android.view.View;

import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.utils.ViewUtils;

class ProgressUpdateRunnable
    implements Runnable
{
    /**
     * The value is fixed when the runnable is built, so if several updates are queued, the bar
     * shows the value of the last one to run.
     */
    final int progress;
    final FeedPostTask task;
    final FeedListHeaderView headerView;

    ProgressUpdateRunnable(FeedListHeaderView feedlistheaderview, FeedPostTask feedposttask, int i)
    {
        headerView = feedlistheaderview;
        task = feedposttask;
        progress = i;
    }

    @Override
    public void run()
    {
        // Updates that arrive before the root view and posting item exist change nothing.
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
            if (headerView.progressBar != null)
                headerView.progressBar.setProgress(progress);
            if (headerView.progressLayout != null)
                headerView.progressLayout.setVisibility(View.VISIBLE);
            if (headerView.completeLayout != null)
                headerView.completeLayout.setVisibility(View.GONE);
            if (headerView.failLayout != null)
                headerView.failLayout.setVisibility(View.GONE);
        }
    }
}
