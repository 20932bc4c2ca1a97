/*
 * Forwards a tap on a grid cell to the adapter's feed click listener with the holder's current
 * position, and does nothing when no listener is set.
 */
package com.tencent.oscar.module.discovery.vm.impl.topic;

import android.view.View;

class FeedGridClickListener implements View.OnClickListener {
    final FeedGridViewHolder holder;
    final FeedGridAdapter adapter;

    FeedGridClickListener(FeedGridViewHolder holder, FeedGridAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onFeedClick(holder.getAdapterPosition());
        }
    }

}
