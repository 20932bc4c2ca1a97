package com.tencent.oscar.module.feedlist;

import android.view.View;

class CancelShareClickListener
    implements android.view.View.OnClickListener
{
    final PostedStateRunnable runnable;

    CancelShareClickListener(PostedStateRunnable postedstaterunnable)
    {
        runnable = postedstaterunnable;
    }

    @Override
    public void onClick(View view)
    {
        // Dismisses through onPostTaskDismiss, which removes the header; the posted feed itself
        // stays.
        runnable.headerView.headClickListener.onPostTaskDismiss(runnable.task, (FeedListHeaderView)runnable.headerView.rootView);
    }
}
