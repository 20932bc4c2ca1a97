/*
 * Fills four of the activity's view fields by resource id when constructed, and clears them again
 * on unbind, following the ButterKnife Unbinder pattern. The constructor looks each view up
 * through the Finder as a required view. unbind nulls the fields and then drops the target, so a
 * second unbind throws.
 */
package com.tencent.oscar.module.feed.detail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.tencent.oscar.R;

public class FeedDetailActivityUnbinder<T extends NewFeedDetailActivity> implements Unbinder {
    protected T target;

    protected FeedDetailActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mFeedsViewPager = finder.findRequiredView(source, R.id.feeds_view_pager, "field 'mFeedsViewPager'");
        target.mSwipeRefreshView = finder.findRequiredView(source, R.id.feeds_swipe_refresh, "field 'mSwipeRefreshView'");
        target.mToolbar = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call is rejected rather than
        // silently ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mFeedsViewPager = null;
        target.mSwipeRefreshView = null;
        target.mToolbar = null;
        target.mLoadingView = null;
        this.target = null;
    }
}
