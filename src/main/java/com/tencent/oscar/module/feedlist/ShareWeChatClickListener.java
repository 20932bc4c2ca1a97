/*
 * Turns a click on the posted header's WeChat button into a WeChat share of the feed held by its
 * PostedStateRunnable, using the header's click listener.
 */
package com.tencent.oscar.module.feedlist;

import android.view.View;

class ShareWeChatClickListener
    implements android.view.View.OnClickListener
{
    final PostedStateRunnable runnable;

    ShareWeChatClickListener(PostedStateRunnable postedstaterunnable)
    {
        runnable = postedstaterunnable;
    }

    @Override
    public void onClick(View view)
    {
        // Calls onShareWeChatClick, which FeedItemActionHandler uses for the WeChat share.
        runnable.headerView.headClickListener.onShareWeChatClick(runnable.feed);
    }
}
