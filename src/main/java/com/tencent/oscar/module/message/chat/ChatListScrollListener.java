/*
 * Asks the activity to load more on every scroll callback, whatever the scroll direction or
 * distance; scroll state changes are ignored.
 */
package com.tencent.oscar.module.message.chat;

import android.support.v7.widget.RecyclerView;

class ChatListScrollListener extends RecyclerView.OnScrollListener
{
    final ChatListActivity activity;

    ChatListScrollListener(ChatListActivity activity)
    {
        this.activity = activity;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        this.activity.tryLoadMore();
    }
}
