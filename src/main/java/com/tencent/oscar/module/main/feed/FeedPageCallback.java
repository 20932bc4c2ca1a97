/*
 * Callbacks for a page change in the feed pager and for an upload task becoming ready on a holder.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

public interface FeedPageCallback {
    public void onPageChanged(final int position, final NewFeedPageAdapter.ViewHolder holder);

    public void onFeedTaskReady(final FeedPostTask feedPostTask, final stMetaFeed feed, final NewFeedPageAdapter.ViewHolder holder);
}
