/*
 * Pages are read live from the activity's capturedImagePaths and videoAspectRatio, so the page
 * count and paths follow the activity's current list.
 */
package com.tencent.oscar.module.preview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One CoverImageFragment per capturedImagePaths entry. The state adapter lets off-screen pages be
 * destroyed and rebuilt from saved state.
 */
class CoverPagerAdapter extends FragmentStatePagerAdapter {

    final SetCoverActivity activity;
    public CoverPagerAdapter(SetCoverActivity _activity, FragmentManager fm) {
        super(fm);
        activity = _activity;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position gets an empty path instead of throwing, and the page is still
        // created.
        String path = "";
        if (position >= 0 && position < activity.capturedImagePaths.size()) {
            path = activity.capturedImagePaths.get(position);
        }
        return CoverImageFragment.newInstance(path, activity.videoAspectRatio);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        return activity.capturedImagePaths != null ? activity.capturedImagePaths.size() : 0;
    }
}
