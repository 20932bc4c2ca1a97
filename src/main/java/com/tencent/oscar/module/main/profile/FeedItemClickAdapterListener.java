/*
 * Forwards a grid item click, by position, to the fragment, which opens the detail list there.
 */
package com.tencent.oscar.module.main.profile;

class FeedItemClickAdapterListener implements FeedItemClickCallback {
    final ProfileFeedGridFragment fragment;

    FeedItemClickAdapterListener(ProfileFeedGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.openFeedDetail(position);
    }
}
