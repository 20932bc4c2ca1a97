package com.tencent.oscar.module.main.feed;

/**
 * Each emitted Integer updates the captured holder's progress, paired with the position fixed at
 * creation.
 */
final class HolderIndexAction implements rx.functions.Action1 {
    private final NewFeedPageAdapter.ViewHolder holder;
    private final int position;

    private HolderIndexAction(final NewFeedPageAdapter.ViewHolder holder, final int position) {
        this.holder = holder;
        this.position = position;
    }

    public static rx.functions.Action1 create(final NewFeedPageAdapter.ViewHolder holder, final int position) {
        return new HolderIndexAction(holder, position);
    }

    @Override
    public void call(final Object obj) {
        this.holder.updateProgress(this.position, (Integer) obj);
    }
}
