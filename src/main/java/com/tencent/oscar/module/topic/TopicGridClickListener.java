package com.tencent.oscar.module.topic;

import android.view.View;

/**
 * Delegates to the holder, which reads the adapter position at click time, not at bind time.
 */
final class TopicGridClickListener implements View.OnClickListener {
    private final TopicGridViewHolder holder;

    private TopicGridClickListener(TopicGridViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(TopicGridViewHolder holder) {
        return new TopicGridClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onItemClicked(view);
    }
}
