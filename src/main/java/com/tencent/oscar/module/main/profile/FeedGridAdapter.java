/*
 * Binds a feed list to grid cells, inflating one cell layout per holder and wiring each cell's
 * click to the item callback. The adapter keeps the list reference it was given, so the owner
 * edits that list in place and then notifies the adapter.
 */
package com.tencent.oscar.module.main.profile;

import CALNEBEX.stMetaFeed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.CollectionUtils;

import java.util.ArrayList;

public class FeedGridAdapter extends RecyclerView.Adapter<FeedGridViewHolder> {
    private ArrayList<stMetaFeed> feeds;
    FeedItemClickCallback listener;

    public FeedGridAdapter(ArrayList<stMetaFeed> feeds, FeedItemClickCallback listener) {
        this.feeds = feeds;
        this.listener = listener;
    }

    @Override
    public FeedGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FeedGridViewHolder holder = new FeedGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_feed_grid_item_layout, parent, false));
        // One listener per holder, which reads the holder's position when the click happens, so a
        // recycled cell reports its current item.
        holder.itemView.setOnClickListener(new FeedItemViewClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(FeedGridViewHolder holder, int position) {
        // A position past the list binds null, which blanks the cell.
        if (CollectionUtils.isIndexOutOfBounds(feeds, position)) {
            holder.bind((stMetaFeed) null, 0);
        } else {
            holder.bind(feeds.get(position), position);
        }

    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(feeds);
    }
}
