/*
 * Supplies the two FeedGridFragment tabs of a topic detail pager and records each in
 * topicFragment.fragments by position. New tabs come from getItem, while tabs the child
 * FragmentManager already holds under the pager's tag are picked up in instantiateItem, so the map
 * also covers restored fragments. Tab 0 loads cached feeds on either path.
 */
package com.tencent.oscar.module.topic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.tencent.oscar.module.main.feedstab.FeedGridFragment;

class TopicPagerAdapter extends FragmentPagerAdapter {
    final FragmentManager childFragmentManager;
    final TopicDetailBaseFragment topicFragment;

    TopicPagerAdapter(TopicDetailBaseFragment topicFragment, FragmentManager fm, FragmentManager fragmentChild) {
        super(fm);
        this.topicFragment = topicFragment;
        this.childFragmentManager = fragmentChild;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pick up a fragment that was already restored under the pager's tag
        String name = TopicDetailBaseFragment.makeSwitcherTag(container.getId(), getItemId(position));
        Fragment fragment = this.childFragmentManager.findFragmentByTag(name);
        if (fragment != null && (fragment instanceof FeedGridFragment)) {
            FeedGridFragment feedGridFragment = (FeedGridFragment) fragment;
            if (position == 0) {
                feedGridFragment.loadCachedFeeds();
            }
            this.topicFragment.fragments.put(position, feedGridFragment);
        }
        // The superclass still decides whether to attach an existing fragment or call getItem.
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        FeedGridFragment feedGridFragment = FeedGridFragment.newInstance(this.topicFragment.takeTabTitle(position), this.topicFragment.getFeedListType(position), this.topicFragment.topicId);
        this.topicFragment.fragments.put(position, feedGridFragment);
        if (position == 0) {
            feedGridFragment.loadCachedFeeds();
        }
        return feedGridFragment;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getTabTitle receives true only for the first tab.
        return this.topicFragment.getTabTitle(position == 0);
    }
}
