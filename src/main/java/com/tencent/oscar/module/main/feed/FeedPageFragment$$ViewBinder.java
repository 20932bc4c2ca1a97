/*
 * Hooks FeedPageFragment into ButterKnife: bind passes the target, finder and source to a new
 * FeedPageFragmentUnbinder and returns it as the Unbinder.
 */
package com.tencent.oscar.module.main.feed;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FeedPageFragment$$ViewBinder<T extends com.tencent.oscar.module.main.feed.FeedPageFragment> implements ViewBinder<T> {
 @Override
 public Unbinder bind(Finder finder, T target, Object source) {
    return new FeedPageFragmentUnbinder<>(target, finder, source);
  }
}
