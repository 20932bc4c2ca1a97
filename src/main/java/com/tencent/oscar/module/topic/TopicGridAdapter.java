/*
 * Feeds a RecyclerView grid of topic feed cells: each item inflates topic_detail_grid_item_layout
 * into a TopicGridViewHolder, which reads this adapter's clickListener, fromType and topFeeds
 * while binding and on taps. The item count follows feeds, while topFeeds only decides rank
 * badges.
 */
package com.tencent.oscar.module.topic;

import CALNEBEX.stMetaFeed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.CollectionUtils;
import com.tencent.oscar.module.main.feedstab.ItemClickListener;

import java.util.ArrayList;

public class TopicGridAdapter extends RecyclerView.Adapter<TopicGridViewHolder> {
    ItemClickListener clickListener;
    int fromType;
    private ArrayList<stMetaFeed> feeds;
    ArrayList<stMetaFeed> topFeeds;

    public TopicGridAdapter(ArrayList<stMetaFeed> feeds, ArrayList<stMetaFeed> topFeeds, int fromType, ItemClickListener clickListener) {
        this.feeds = feeds;
        this.topFeeds = topFeeds;
        this.clickListener = clickListener;
        this.fromType = fromType;
    }

    @Override
    public TopicGridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TopicGridViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topic_detail_grid_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TopicGridViewHolder topicGridViewHolder, int i) {
        // A position past the end of feeds binds null, which makes the holder show an empty
        // placeholder cell instead of throwing.
        if (CollectionUtils.isOutOfBounds(this.feeds, i)) {
            topicGridViewHolder.bind(null, 0);
        } else {
            topicGridViewHolder.bind(this.feeds.get(i), i);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(this.feeds);
    }
}
