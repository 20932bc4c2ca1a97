package com.tencent.oscar.module.feedlist;

import android.view.View;

class FailRetryClickListener
    implements android.view.View.OnClickListener
{
    final PostFailedRunnable runnable;

    FailRetryClickListener(PostFailedRunnable postfailedrunnable)
    {
        runnable = postfailedrunnable;
    }

    @Override
    public void onClick(View view)
    {
        // Calls onPostTaskRetry, which FeedItemActionHandler uses to retry the task. rootView
        // must be a FeedListHeaderView.
        runnable.headerView.headClickListener.onPostTaskRetry(runnable.task, (FeedListHeaderView)runnable.headerView.rootView);
    }
}
