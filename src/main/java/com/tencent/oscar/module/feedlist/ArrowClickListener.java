/*
 * Toggles the post-status headers when the arrow header is clicked: an arrow whose state is true
 * (expanded) collapses them, any other state expands them, and clicks on other views are ignored.
 */
package com.tencent.oscar.module.feedlist;

import android.view.View;

class ArrowClickListener implements View.OnClickListener {
    final FeedListFragment fragment;

    ArrowClickListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof FeedListHeaderArrowView) {
            FeedListHeaderArrowView headerArrowView = (FeedListHeaderArrowView) v;
            if (headerArrowView.getArrowState()) {
                fragment.collapseHeaders(headerArrowView);
            } else {
                fragment.expandHeaders(headerArrowView);
            }
        }
    }
}
