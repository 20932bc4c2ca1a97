/*
 * Builds a list header that shows a grid of feed items and a "more" control. createView inflates
 * the layout into this LinearLayout, gives this instance to a FeedGridAdapter and to a
 * MoreClickListener, and sets the more control's visibility from the feed count. Because those
 * helpers receive this instance, they can reach the feeds list, the expanded flag and the click
 * listener held here.
 */
package com.tencent.oscar.module.material;

import CALNEBEX.stMetaFeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.base.easyrecyclerview.adapter.HeaderViewHolder;

import java.util.ArrayList;

public class MaterialDetailFeedGridHeaderView extends LinearLayout implements HeaderViewHolder {
    static final String TAG = MaterialDetailFeedGridHeaderView.class.getSimpleName();
    private GridView feedGridView;
    /**
     * Feed list supplied at construction and kept by reference, so later changes the caller makes
     * to the list are seen here.
     */
    public ArrayList<stMetaFeed> feeds;
    public View rootView;
    FeedGridAdapter adapter;
    /**
     * Starts collapsed and is set back to false on every createView call that has a non-null feed
     * list.
     */
    boolean expanded = false;
    FriendsFeedClickListener friendsFeedClickListener;
    View moreView;

    public MaterialDetailFeedGridHeaderView(Context context, ArrayList<stMetaFeed> feedModels) {
        super(context);
        this.feeds = feedModels;
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        // Inflating with this view as the parent makes the layout's views children of this header,
        // so rootView, which is returned to the caller, is this same view.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_material_detail_feed_grid_header_layout, this);
        this.feedGridView = (GridView) this.rootView.findViewById(R.id.feed_grid_friend_hot);
        this.feedGridView.setVisibility(View.VISIBLE);
        this.moreView = this.rootView.findViewById(R.id.material_detail_top_friend_more);
        this.adapter = new FeedGridAdapter(this);
        this.feedGridView.setAdapter(this.adapter);
        // Two or fewer feeds hide the more control and more than two show it: 2 feeds give GONE
        // and 3 give VISIBLE. A null list skips both branches, so the visibility from the layout
        // stays.
        if (!(this.feeds == null || this.feeds.size() > 2)) {
            this.expanded = false;
            this.moreView.setVisibility(View.GONE);
        }
        if (!(this.feeds == null || this.feeds.size() <= 2)) {
            this.expanded = false;
            this.moreView.setVisibility(View.VISIBLE);
        }
        this.moreView.setOnClickListener(new MoreClickListener(this));
        return this.rootView;
    }

    @Override
    public void bindView(View view) {
    }

    public void setFriendsFeedClickListener(FriendsFeedClickListener friendsFeedClickListener) {
        this.friendsFeedClickListener = friendsFeedClickListener;
    }
}
