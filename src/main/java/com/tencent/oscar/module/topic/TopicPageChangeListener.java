/*
 * Forwards each ViewPager page selection to the fragment's selectTab, which loads cached feeds and
 * restyles the tabs.
 */
package com.tencent.oscar.module.topic;

import com.tencent.oscar.widget.pager.SimplePageListener;

class TopicPageChangeListener extends SimplePageListener {

    final TopicDetailBaseFragment fragment;

    TopicPageChangeListener(TopicDetailBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }
}
