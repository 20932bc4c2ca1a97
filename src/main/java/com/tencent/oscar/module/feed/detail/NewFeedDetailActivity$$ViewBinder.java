/*
 * Lets ButterKnife bind a NewFeedDetailActivity by returning a FeedDetailActivityUnbinder built
 * from the target, finder and source.
 */
package com.tencent.oscar.module.feed.detail;

import butterknife.Unbinder;

public class NewFeedDetailActivity$$ViewBinder<T extends com.tencent.oscar.module.feed.detail.NewFeedDetailActivity> implements butterknife.internal.ViewBinder<T> {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
        return new FeedDetailActivityUnbinder<>(target, finder, source);
    }
}
