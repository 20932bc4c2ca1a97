/*
 * Feeds the system-message list. It holds the chat items and a LayoutInflater built from the given
 * context, creates view holders from a single row layout, and binds each item with padding scaled
 * by screen density. The inflater is package-visible because holders and click listeners take
 * their context from it.
 */
package com.tencent.oscar.module.message;

import CALNEBEX.stMetaChatItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;

import java.util.ArrayList;

public class SystemMsgAdapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    /**
     * Stored as given; a null list is allowed and gives an item count of 0.
     */
    private ArrayList<stMetaChatItem> items;

    public SystemMsgAdapter(Context context, ArrayList<stMetaChatItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSystemViewHolder((SystemMsgViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSystemViewHolder(parent, viewType);
    }

    public SystemMsgViewHolder createSystemViewHolder(ViewGroup parent, int viewType) {
        SystemMsgViewHolder holder = null;
        // Only view type 1 inflates a row, and any other type returns null; getItemViewType always
        // returns 1.
        switch (viewType) {

            case 1:
                View view = inflater.inflate(R.layout.activity_msg_list_item_system, parent, false);
                holder = new SystemMsgViewHolder(this, view, viewType);
        }
        return holder;
    }

    public void bindSystemViewHolder(SystemMsgViewHolder holder, int position) {
        holder.bindChatItem(items.get(position));
        float density = LifePlayApplication.get().getResources().getDisplayMetrics().density;
        // Padding is given in dp and converted to pixels, and the first row gets 13dp on top
        // instead of 8. At density 3 that is 39px instead of 24px.
        if (position == 0) {
            holder.itemLayout.setPadding((int) (8 * density), (int) (13 * density), (int) (8 * density), (int) (8 * density));
        } else {
            holder.itemLayout.setPadding((int) (8 * density), (int) (8 * density), (int) (8 * density), (int) (8 * density));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
