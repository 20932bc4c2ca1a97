/*
 * Applies one spinner state to the chat screen's refresh layout; setRefreshing posts it so it runs
 * later on the UI thread.
 */
package com.tencent.oscar.module.message.chat;

class RefreshRunnable implements Runnable {
    final ChatDetailActivity owner;
    final boolean refreshing;

    RefreshRunnable(ChatDetailActivity owner, boolean refreshing) {
        this.owner = owner;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing(refreshing);
    }
}
