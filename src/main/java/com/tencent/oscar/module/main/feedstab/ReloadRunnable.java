/*
 * Refreshes the owner's feeds; setFeedListId posts it when called off the main thread.
 */
package com.tencent.oscar.module.main.feedstab;

class ReloadRunnable implements Runnable {
    final FeedGridFragment owner;

    ReloadRunnable(FeedGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshFeeds();
    }
}
