/*
 * Turns a click on the posted header's QZone button into a QZone share of the feed held by its
 * PostedStateRunnable, using the header's click listener.
 */
package com.tencent.oscar.module.feedlist;

import android.view.View;

class ShareQZoneClickListener
    implements android.view.View.OnClickListener
{
    final PostedStateRunnable runnable;

    ShareQZoneClickListener(PostedStateRunnable postedstaterunnable)
    {
        runnable = postedstaterunnable;
    }

    @Override
    public void onClick(View view)
    {
        // Calls onShareQZoneClick, which FeedItemActionHandler uses for the QZone share.
        runnable.headerView.headClickListener.onShareQZoneClick(runnable.feed);
    }
}
