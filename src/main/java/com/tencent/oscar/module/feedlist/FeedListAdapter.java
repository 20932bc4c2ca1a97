/*
 * Adapter for the feed grid. The base EasyRecyclerAdapter holds the stMetaFeed items. Every view
 * holder it asks for is a new FeedGridItemHolder, whatever view type i is passed.
 */
package com.tencent.oscar.module.feedlist;

import CALNEBEX.stMetaFeed;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.oscar.base.easyrecyclerview.adapter.EasyRecyclerAdapter;
import com.tencent.oscar.base.easyrecyclerview.adapter.EasyRecyclerViewHolder;

public class FeedListAdapter extends EasyRecyclerAdapter<stMetaFeed>
{
    public FeedListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public EasyRecyclerViewHolder onCreateItemViewHolder(ViewGroup viewgroup, int i)
    {
        return new FeedGridItemHolder(viewgroup);
    }
}
