/*
 * Forwards RecyclerView recycling callbacks to the activity: each recycled view holder goes
 * unchanged to the activity's onViewRecycled, so the activity does all the cleanup for recycled
 * items.
 */
package com.tencent.oscar.module.main.feed;

import android.support.v7.widget.RecyclerView;

final class FeedRecycledListener implements RecyclerView.RecyclerListener {

    private final NewFeedListActivity activity;

    private FeedRecycledListener(NewFeedListActivity activity) {
        this.activity = activity;
    }

    public static RecyclerView.RecyclerListener create(NewFeedListActivity activity) {
        return new FeedRecycledListener(activity);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        activity.onViewRecycled(viewHolder);
    }

}
