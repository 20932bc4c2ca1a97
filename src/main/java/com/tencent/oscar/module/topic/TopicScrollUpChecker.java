/*
 * Answers the swipe layout's scroll-up query by asking the fragment, which checks the current
 * ViewPager page and otherwise reports false.
 */
package com.tencent.oscar.module.topic;

import com.tencent.oscar.base.widgets.CanChildScrollUpProvider;

final class TopicScrollUpChecker implements CanChildScrollUpProvider {

    private final TopicDetailBaseFragment fragment;

    private TopicScrollUpChecker(TopicDetailBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static CanChildScrollUpProvider create(TopicDetailBaseFragment fragment) {
        return new TopicScrollUpChecker(fragment);
    }

    @Override
    public boolean canChildScrollUp() {
        return this.fragment.canChildScrollUp();
    }
}
