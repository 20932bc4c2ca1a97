/*
 * An Rx action bound to one view holder: each emitted FeedPostTask is shown in that holder's
 * progress view. Any other type throws ClassCastException.
 */
package com.tencent.oscar.module.main.feed;

final class PostStartedAction implements rx.functions.Action1 {
    private final NewFeedPageAdapter.ViewHolder holder;

    private PostStartedAction(final NewFeedPageAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    public static rx.functions.Action1 create(final NewFeedPageAdapter.ViewHolder holder) {
        return new PostStartedAction(holder);
    }

    @Override
    public void call(final Object obj) {
        this.holder.showProgressView((FeedPostTask) obj);
    }
}
