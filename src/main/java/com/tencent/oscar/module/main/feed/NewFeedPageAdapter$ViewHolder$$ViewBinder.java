/*
 * Meets ButterKnife's ViewBinder contract for feed page holders by returning a
 * FeedPageViewHolderBinding, built from target, finder and source, as the unbinder.
 */
package com.tencent.oscar.module.main.feed;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewFeedPageAdapter$ViewHolder$$ViewBinder<T extends NewFeedPageAdapter.ViewHolder> implements
    ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new FeedPageViewHolderBinding<>(target, finder, source);
  }
}
