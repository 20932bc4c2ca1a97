/*
 * Turns a tap on a feed grid cell into an item-click callback on the adapter's listener, passing
 * the holder's current adapter position.
 */
package com.tencent.oscar.module.material;

import android.view.View;

class FeedItemClickListener implements View.OnClickListener {

    final MaterialFeedViewHolder viewHolder;
    final MaterialFeedAdapter adapter;

    FeedItemClickListener(MaterialFeedViewHolder viewHolder, MaterialFeedAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; with none set, taps are ignored.
        if (viewHolder.adapter.listener != null) {
            // getAdapterPosition is read at tap time, so the position reflects the current adapter
            // data even after items have moved.
            viewHolder.adapter.listener.onItemClick(viewHolder.getAdapterPosition());
        }
    }
}
