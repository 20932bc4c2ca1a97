/*
 * Supplies the ButterKnife binding entry point for NewFeedListActivity: bind hands the activity,
 * finder and source to a NewFeedListActivityBinding, which is returned as the Unbinder.
 */
package com.tencent.oscar.module.main.feed;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewFeedListActivity$$ViewBinder<T extends NewFeedListActivity>
        implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T newFeedListActivity, Object source)
    {
        return new NewFeedListActivityBinding<>(newFeedListActivity, finder, source);
    }
}
