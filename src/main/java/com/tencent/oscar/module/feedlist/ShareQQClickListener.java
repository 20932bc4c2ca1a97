/*
 * Turns a click on the posted header's QQ button into a QQ share of the feed held by its
 * PostedStateRunnable, using the header's click listener.
 */
package com.tencent.oscar.module.feedlist;

import android.view.View;

class ShareQQClickListener
    implements android.view.View.OnClickListener
{
    final PostedStateRunnable runnable;

    ShareQQClickListener(PostedStateRunnable postedstaterunnable)
    {
        runnable = postedstaterunnable;
    }

    @Override
    public void onClick(View view)
    {
        // Calls onShareQQClick, which FeedItemActionHandler uses for the QQ share.
        runnable.headerView.headClickListener.onShareQQClick(runnable.feed);
    }
}
