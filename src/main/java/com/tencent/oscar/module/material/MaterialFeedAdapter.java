/*
 * Supplies material feeds to a RecyclerView grid, one MaterialFeedViewHolder per feed. The holder
 * reads rankFeeds, feedType and listener from this adapter through its back reference, so those
 * fields act as shared state for all cells.
 */
package com.tencent.oscar.module.material;

import CALNEBEX.stMetaFeed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.module.main.feedstab.ItemClickListener;

import java.util.ArrayList;

public class MaterialFeedAdapter extends RecyclerView.Adapter<MaterialFeedViewHolder> {

    private ArrayList<stMetaFeed> feeds;
    /**
     * Feeds that get a rank badge; MaterialFeedViewHolder picks the badge from a feed's index in
     * this list.
     */
    ArrayList<stMetaFeed> rankFeeds;
    /**
     * Compared with 500 in the view holder to hide the play count.
     */
    int feedType;
    ItemClickListener listener;

    public MaterialFeedAdapter(ArrayList<stMetaFeed> feeds, ArrayList<stMetaFeed> rankFeeds, int feedType, ItemClickListener listener) {
        this.feeds = feeds;
        this.rankFeeds = rankFeeds;
        this.listener = listener;
        this.feedType = feedType;
    }

    @Override
    public MaterialFeedViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.material_feed_grid_item_layout, viewGroup, false);
        // Each holder keeps this adapter so cells can reach the listener and rank list.
        return new MaterialFeedViewHolder(this, inflate);
    }

    @Override
    public void onBindViewHolder(MaterialFeedViewHolder feedViewHolder, int pos) {

        // An out-of-range position binds null, which draws an empty placeholder cell instead of
        // throwing.
        if (ListUtils.isInvalidIndex(feeds, pos)) {
            feedViewHolder.bindFeed(null, 0);
            return;
        }

        stMetaFeed feed = feeds.get(pos);
        feedViewHolder.bindFeed(feed, pos);
    }

    @Override
    public int getItemCount() {
        // The item count comes from ListUtils.getSize on the feed list rather than calling size()
        // directly.
        return ListUtils.getSize(feeds);
    }
}
