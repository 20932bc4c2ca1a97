package com.tencent.oscar.module.main.feedstab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Supplies the two FeedGridFragment pages and records each one in the owner's pageFragments,
 * whether newly made or found again in the fragment manager.
 */
class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * owner, strong references
     */
    final BaseTabFragment owner;
    final FragmentManager fragmentManager;

    TabPagerAdapter(BaseTabFragment owner, FragmentManager childFragmentManager, FragmentManager fm) {
        super(childFragmentManager);
        this.owner = owner;
        this.fragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Before the base class reuses or creates the page, this looks it up under the same tag
        // the base class uses. A page the manager already holds is then recorded in pageFragments
        // even though getItem is not called for it, and page 0 reloads its cached feeds.
        long id = getItemId(position);
        String tag = BaseTabFragment.makeFragmentTag(container.getId(), id);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null && fragment instanceof FeedGridFragment) {
            FeedGridFragment fgf = (FeedGridFragment) fragment;
            if (position == 0) {
                fgf.loadCachedFeeds();
            }
            owner.pageFragments.put(position, fgf);
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // Runs only for pages the manager does not yet hold. It uses any pending title from
        // setTabTitle as the feed list id, which may be null.
        FeedGridFragment fragment = FeedGridFragment.newInstance(owner.takeTabTitle(position), owner.getTabTitleResId(position), "");
        owner.pageFragments.put(position, fragment);
        if (position == 0) {
            fragment.loadCachedFeeds();
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return owner.getTabTitle(position == 0);
    }
}
