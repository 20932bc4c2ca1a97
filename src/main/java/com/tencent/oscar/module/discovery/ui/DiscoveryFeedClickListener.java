/*
 * Forwards a grid item tap to DiscoveryGridFragment.openFeedDetail, which checks the position and
 * opens the detail page.
 */
package com.tencent.oscar.module.discovery.ui;

class DiscoveryFeedClickListener implements OnFeedClickListener {

    final DiscoveryGridFragment fragment;

    DiscoveryFeedClickListener(DiscoveryGridFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFeedClick(int position) {
        fragment.openFeedDetail(position);
    }
}
