/*
 * Turns a cell click into the adapter listener's callback with the holder's current adapter
 * position; without a listener the click is ignored.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

class FeedItemViewClickListener implements View.OnClickListener {
    final FeedGridAdapter adapter;
    final FeedGridViewHolder holder;

    FeedItemViewClickListener(FeedGridAdapter adapter, FeedGridViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(this.holder.getAdapterPosition());
        }
    }
}
