/*
 * Turns a click on the posted header's Moments button into a Moments share of the feed held by its
 * PostedStateRunnable, using the header's click listener.
 */
package com.tencent.oscar.module.feedlist;

import android.view.View;

class ShareMomentsClickListener
    implements android.view.View.OnClickListener
{
    final PostedStateRunnable runnable;

    ShareMomentsClickListener(PostedStateRunnable postedstaterunnable)
    {
        runnable = postedstaterunnable;
    }

    @Override
    public void onClick(View view)
    {
        // Calls onShareMomentsClick, which FeedItemActionHandler uses for the Moments share.
        runnable.headerView.headClickListener.onShareMomentsClick(runnable.feed);
    }
}
