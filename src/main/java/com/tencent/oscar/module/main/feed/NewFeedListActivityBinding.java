/*
 * Butter Knife style view binding for the feed activity. The constructor looks up six required
 * views by id and stores them in the activity's fields, and unbind sets them back to null. The
 * activity must not use these fields before binding or after unbind, and unbind may be called only
 * once.
 */
package com.tencent.oscar.module.main.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.tencent.oscar.R;

public class NewFeedListActivityBinding<T extends NewFeedListActivity> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;

    protected NewFeedListActivityBinding(final T target, final butterknife.internal.Finder finder, final Object source) {
        this.target = target;
        // findRequiredView fails when the id is not found, and the quoted field name is used in
        // that failure message.
        target.mFeedsViewPager = finder.findRequiredView(source, R.id.feeds_view_pager, "field 'mFeedsViewPager'");
        target.mSwipeRefreshView = finder.findRequiredView(source, R.id.feeds_swipe_refresh, "field 'mSwipeRefreshView'");
        target.mToolbar = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mDebugPanel = finder.findRequiredView(source, R.id.debug_panel, "field 'mDebugPanel'");
        target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mEmptyView = finder.findRequiredView(source, R.id.tv_no_plays, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        // The field is read into a local once, so the null check and the clearing act on the same
        // target.
        final T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mFeedsViewPager = null;
        target.mSwipeRefreshView = null;
        target.mToolbar = null;
        target.mDebugPanel = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
        this.target = null;
    }
}
