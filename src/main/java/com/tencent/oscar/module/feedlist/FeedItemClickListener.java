/*
 * Opens NewFeedListActivity when a grid item is tapped. After checking the index and the entry, it
 * reports the click and publishes the fragment's full feed list and feed states as one sticky
 * event. It then starts the activity for a result with request code 2000, passing the tapped index
 * and the paging values as extras.
 */
package com.tencent.oscar.module.feedlist;

import android.content.Intent;

import com.tencent.oscar.base.easyrecyclerview.adapter.ItemClickListener;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.module.main.feed.NewFeedListActivity;
import com.tencent.oscar.module.main.feed.FeedPageData;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

class FeedItemClickListener implements ItemClickListener
{
    final FeedListFragment fragment;

    FeedItemClickListener(FeedListFragment feedlistfragment)
    {
        fragment = feedlistfragment;
    }

    @Override
    public void onItemClick(int i)
    {
        // Taps on an out-of-range index or on a null entry do nothing: nothing is reported and no
        // screen opens.
        if (!ListUtils.isIndexOutOfBounds(fragment.adapter.getData(), i) && fragment.adapter.getData().get(i) != null)
        {
            DataReporter.getInstance().submit(ReportInfo.create(4, 3));
            Intent intent = new Intent(fragment.getActivity(), NewFeedListActivity.class);
            FeedPageData feedpagedata = new FeedPageData();
            feedpagedata.feeds = fragment.adapter.getData();
            feedpagedata.feedIndexMap = fragment.feedStates;
            // The feed list and per-feed states travel as a sticky event on the secondary bus, which
            // the list screen reads when it starts; only the index and paging values go in the extras.
            ThreadPoolManager.getSecondaryEventBus().postSticky(feedpagedata);
            // The index is a position in the same data list that was just posted, so the opened
            // screen can find the tapped feed in it.
            intent.putExtra("feed_index", i);
            intent.putExtra("feeds_list_id", fragment.lastLoadId);
            intent.putExtra("feeds_list_type", 0);
            // lastLoadId, attachId and hasMore are read from the fragment when the click happens,
            // so they reflect the most recent load.
            intent.putExtra("feeds_attach_info", fragment.attachId);
            intent.putExtra("feed_click_source", 4);
            intent.putExtra("feed_play_ref", 1);
            // hasMore is inverted: a fragment with no more pages tells the next screen that the
            // list is finished.
            intent.putExtra("feed_is_finished", !fragment.hasMore);
            fragment.startActivityForResult(intent, 2000);
        }
    }
}
