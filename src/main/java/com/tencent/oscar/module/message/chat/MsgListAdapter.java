/*
 * Feeds the message list RecyclerView: each row is inflated from the chat-item layout and wrapped
 * in a MsgListViewHolder. That holder pulls its stMetaChatItem from this adapter's items list when
 * bound. The list is kept by reference, so the caller's later changes appear on the next bind.
 */
package com.tencent.oscar.module.message.chat;

import CALNEBEX.stMetaChatItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.oscar.R;

import java.util.ArrayList;

/**
 * Adapter for the message list. Each row is bound from the item at its position.
 */
public class MsgListAdapter extends RecyclerView.Adapter
{
    private LayoutInflater inflater;

    ArrayList<stMetaChatItem> items;

    @Override
    public int getItemViewType(int position)
    {
        // Only one type exists, so every row uses the single case in createItemViewHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MsgListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MsgListAdapter(Context context, ArrayList<stMetaChatItem> items)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public MsgListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        MsgListViewHolder holder;
        switch (viewType) {
        case 1:
            holder = new MsgListViewHolder(this, this.inflater.inflate(R.layout.activity_msg_list_item_chat, parent, false), viewType);

            break;
        default:
            holder = null;
        }

        return holder;
    }

    public void bindItemViewHolder(MsgListViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    public int getItemCount()
    {
        // A null list reports zero rows, so no bind ever reads items.
        return this.items != null ? this.items.size() : 0;
    }
}
