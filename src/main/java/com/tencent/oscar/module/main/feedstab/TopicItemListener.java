/*
 * Sends a tapped topic item's position to openFeedDetail, which ignores out-of-range positions.
 */
package com.tencent.oscar.module.main.feedstab;

class TopicItemListener implements ItemClickListener {
    final FeedGridFragment owner;

    TopicItemListener(FeedGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        owner.openFeedDetail(position);
    }
}
