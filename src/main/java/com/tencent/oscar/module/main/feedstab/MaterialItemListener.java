/*
 * Sends a tapped material item's position to openFeedDetail, which ignores out-of-range positions.
 */
package com.tencent.oscar.module.main.feedstab;

class MaterialItemListener implements ItemClickListener {
    final FeedGridFragment owner;

    MaterialItemListener(FeedGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        owner.openFeedDetail(position);
    }
}
