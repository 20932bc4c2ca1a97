/*
 * Removes one header view from the fragment when run. FeedHeaderDelayListener creates it and posts
 * it with a delay, and it reaches the fragment through that owner.
 */
package com.tencent.oscar.module.feedlist;

class HeaderRemoveRunnable
    implements Runnable
{
    final FeedListHeaderView headerView;
    final FeedHeaderDelayListener owner;

    HeaderRemoveRunnable(FeedHeaderDelayListener feedheaderdelaylistener, FeedListHeaderView feedlistheaderview)
    {
        owner = feedheaderdelaylistener;
        headerView = feedlistheaderview;
    }

    @Override
    public void run()
    {
        owner.fragment.removeHeaderView(headerView);
    }
}
