/*
 * Turns a click on the posted header's Weibo button into a Weibo share of the feed held by its
 * PostedStateRunnable, using the header's click listener.
 */
package com.tencent.oscar.module.feedlist;

import android.view.View;

class ShareWeiboClickListener
    implements android.view.View.OnClickListener
{
    final PostedStateRunnable runnable;

    ShareWeiboClickListener(PostedStateRunnable postedstaterunnable)
    {
        runnable = postedstaterunnable;
    }

    @Override
    public void onClick(View view)
    {
        // Calls onShareWeiboClick, which FeedItemActionHandler uses for the Weibo share.
        runnable.headerView.headClickListener.onShareWeiboClick(runnable.feed);
    }
}
