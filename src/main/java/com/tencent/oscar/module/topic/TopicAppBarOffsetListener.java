/*
 * Forwards every AppBarLayout offset change to the fragment's onAppBarOffsetChanged, which
 * switches pull-to-refresh on or off. Callers get instances only through create, and see them only
 * as the listener interface.
 */
package com.tencent.oscar.module.topic;

import android.support.design.widget.AppBarLayout;

final class TopicAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final TopicDetailBaseFragment fragment;

    private TopicAppBarOffsetListener(TopicDetailBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static AppBarLayout.OnOffsetChangedListener create(TopicDetailBaseFragment fragment) {
        return new TopicAppBarOffsetListener(fragment);
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        fragment.onAppBarOffsetChanged(layout, verticalOffset);
    }
}
