/*
 * Schedules the removal of a header view: each onDisappear posts a HeaderRemoveRunnable for that
 * header to the fragment's main thread with a 10000 ms delay.
 */
package com.tencent.oscar.module.feedlist;

class FeedHeaderDelayListener
    implements HeaderAutoDisappearListener
{
    final FeedListFragment fragment;

    FeedHeaderDelayListener(FeedListFragment feedlistfragment)
    {
        fragment = feedlistfragment;
    }

    @Override
    public void onDisappear(FeedListHeaderView feedlistheaderview)
    {
        // Remove the header view ten seconds later
        fragment.postDelayedToMainThread(new HeaderRemoveRunnable(this, feedlistheaderview), 10000L);
    }
}
