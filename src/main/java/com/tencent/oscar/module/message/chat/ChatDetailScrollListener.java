/*
 * Runs the next-page check on every scroll event; tryLoadMore itself decides whether the list end
 * is showing and a request is due.
 */
package com.tencent.oscar.module.message.chat;

import android.support.v7.widget.RecyclerView;

class ChatDetailScrollListener extends RecyclerView.OnScrollListener {

    final ChatDetailActivity owner;

    ChatDetailScrollListener(ChatDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        owner.tryLoadMore();
    }
}
