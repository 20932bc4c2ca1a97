/*
 * Supplies the four main-screen tab fragments to a ViewPager and keeps a lookup of whichever tab
 * fragments are currently attached. getItem builds a new fragment for a tab position.
 * instantiateItem records whatever the superclass returns, whether newly built or reattached, in a
 * sparse array. destroyItem drops that entry, so getFragment gives null for a tab that is not
 * currently instantiated.
 */
package com.tencent.oscar.module.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.module.discovery.ui.DiscoveryFragment;
import com.tencent.oscar.module.feedlist.FeedListFragment;
import com.tencent.oscar.module.main.message.MessageFragment;
import com.tencent.oscar.module.main.profile.ProfileFragment;

class MainPagerAdapter extends FragmentPagerAdapter {

    final MainActivity activity;

    private SparseArray<Fragment> fragments = new SparseArray<>(4);

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // A position that matches none of the four tab constants falls through to default and
        // returns null.
        BaseFragment fragment = null;
        switch (position) {
            case MainActivity.TAB_FEED:
                fragment = FeedListFragment.newInstance();
                break;
            case MainActivity.TAB_DISCOVERY:
                fragment = DiscoveryFragment.newInstance();
                break;
            case MainActivity.TAB_MESSAGE:
                fragment = MessageFragment.newInstance();
                break;
            case MainActivity.TAB_PROFILE:
                fragment = ProfileFragment.newCurrentUserInstance(true);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds without calling
        // getItem. Recording the result here, rather than in getItem, also catches reattached
        // fragments.
        Object item = super.instantiateItem(container, position);
        fragments.put(position, (Fragment) item);
        return item;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Once this entry is removed, getFragment returns null for this position until the page is
        // instantiated again.
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        // Fixed at four: one page for each tab case handled in getItem.
        return 4;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

}
