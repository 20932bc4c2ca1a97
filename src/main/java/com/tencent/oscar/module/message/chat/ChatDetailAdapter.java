/*
 * Feeds a RecyclerView of chat messages: the adapter inflates a row layout for each view type and
 * wraps it in a ChatDetailViewHolder. That holder reads its item back from this adapter's items
 * list at bind time. The list is stored by reference, so the caller owns it and its later changes
 * show on the next bind.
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
 * Adapter for chat detail rows. Each row is bound from the item at its position.
 */
public class ChatDetailAdapter extends RecyclerView.Adapter
{
    private LayoutInflater inflater;

    /**
     * Package-visible so ChatDetailViewHolder can fetch the item for its position; a null list
     * counts as empty, so no bind reaches it.
     */
    ArrayList<stMetaChatItem> items;

    @Override
    public int getItemViewType(int position)
    {
        // Every position reports type 1, so onCreateViewHolder always takes the left-layout branch
        // below.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ChatDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ChatDetailAdapter(Context context, ArrayList<stMetaChatItem> items)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public ChatDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ChatDetailViewHolder holder;
        switch (viewType) {
        case 1:
            // The type is passed on so the holder picks its matching view lookup branch.
            holder = new ChatDetailViewHolder(this, this.inflater.inflate(R.layout.activity_chat_detail_item_left, parent, false), viewType);

            break;
        case 2:
            holder = new ChatDetailViewHolder(this, this.inflater.inflate(R.layout.activity_chat_detail_item_right, parent, false), viewType);

            break;
        default:
            holder = null;
        }

        return holder;
    }

    public void bindItemViewHolder(ChatDetailViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    public int getItemCount()
    {
        return this.items != null ? this.items.size() : 0;
    }
}
