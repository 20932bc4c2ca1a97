/*
 * Binds a list of feeds into grid cells for a RecyclerView. The view holders read the ranked feed
 * list and the click listener straight from this adapter's package-visible fields. The constructor
 * stores the caller's lists by reference, so later changes to them show up on the next bind.
 */
package com.tencent.oscar.module.discovery.vm.impl.topic;

import CALNEBEX.stMetaFeed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.module.discovery.ui.OnFeedClickListener;

import java.util.ArrayList;

public class FeedGridAdapter extends RecyclerView.Adapter<FeedGridViewHolder> {

    ArrayList<stMetaFeed> rankFeeds;
    OnFeedClickListener itemClickListener;
    private ArrayList<stMetaFeed> feeds;

    public FeedGridAdapter(ArrayList<stMetaFeed> list, ArrayList<stMetaFeed> rankFeeds, OnFeedClickListener itemClickListener) {
        this.feeds = list;
        this.rankFeeds = rankFeeds;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public FeedGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FeedGridViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(feeds);
    }

    public FeedGridViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FeedGridViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discovery_feed_grid_item_layout, parent, false));
    }

    public void bindHolder(FeedGridViewHolder holder, int position) {
        // An out-of-range position binds null, which blanks the cell instead of indexing past the
        // list.
        if (ListUtils.isOutOfBounds(feeds, position)) {
            holder.bind(null, 0);
        } else {
            holder.bind(feeds.get(position), position);
        }
    }

}
