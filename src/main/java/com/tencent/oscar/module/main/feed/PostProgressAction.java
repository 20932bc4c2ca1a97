package com.tencent.oscar.module.main.feed;

/**
 * Each emitted Integer updates the captured holder's progress, paired with the progress fixed at
 * creation.
 */
final class PostProgressAction implements rx.functions.Action1 {
    private final NewFeedPageAdapter.ViewHolder holder;
    private final int progress;

    private PostProgressAction(final NewFeedPageAdapter.ViewHolder holder, final int progress) {
        this.holder = holder;
        this.progress = progress;
    }

    public static rx.functions.Action1 create(final NewFeedPageAdapter.ViewHolder holder, final int progress) {
        return new PostProgressAction(holder, progress);
    }

    @Override
    public void call(final Object obj) {
        this.holder.updateProgress(this.progress, (Integer) obj);
    }
}
