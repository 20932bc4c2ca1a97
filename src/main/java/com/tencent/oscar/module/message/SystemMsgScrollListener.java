/*
 * Asks the activity to load more items on every scroll movement in either direction, and ignores
 * scroll-state changes. Whether anything is actually loaded is decided by loadMoreIfNeeded.
 */
package com.tencent.oscar.module.message;

import android.support.v7.widget.RecyclerView;

class SystemMsgScrollListener extends RecyclerView.OnScrollListener {
    final SystemMsgListActivity activity;


    SystemMsgScrollListener(SystemMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        activity.loadMoreIfNeeded();
    }
}
