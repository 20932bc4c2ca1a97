package com.tencent.oscar.module.feedlist;

import android.view.View;

class FailDeleteClickListener
    implements android.view.View.OnClickListener
{
    final PostFailedRunnable runnable;

    FailDeleteClickListener(PostFailedRunnable postfailedrunnable)
    {
        runnable = postfailedrunnable;
    }

    @Override
    public void onClick(View view)
    {
        // Calls onPostTaskDismiss, which FeedItemActionHandler uses to remove the header. rootView
        // is cast, so it must be a FeedListHeaderView.
        runnable.headerView.headClickListener.onPostTaskDismiss(runnable.task, (FeedListHeaderView)runnable.headerView.rootView);
    }
}
