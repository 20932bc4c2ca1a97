/*
 * Backs a RecyclerView whose first row is a header and whose remaining rows are chat items.
 * getItemViewType maps each item's type to a layout code, onCreateViewHolder inflates that layout
 * into a MessageViewHolder, and onBindViewHolder dispatches on the item type again to a holder
 * bind method. Header counts arrive through updateCounts, which rebinds row 0.
 */
package com.tencent.oscar.module.main.message;

import CALNEBEX.stMetaChatItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    /**
     * Package-visible so holders and their listeners reach it as holder.adapter.context to start
     * activities and read screen metrics.
     */
    Context context;

    private LayoutInflater inflater;

    /**
     * Set only through updateCounts, which then rebinds the header row.
     */
    int playCount;
    int fansCount;
    int msgCount;
    /**
     * Held by reference as given; row p shows items.get(p - 1).
     */
    private ArrayList<stMetaChatItem> items;

    public MessageAdapter(Context context, ArrayList<stMetaChatItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void updateCounts(int playCount, int fansCount, int chatCount) {
        this.playCount = playCount;
        this.fansCount = fansCount;
        this.msgCount = chatCount;
        // CHECKSTYLE:OFF
        refreshHeader();
        // CHECKSTYLE:ON
    }

    final void refreshHeader() {
        // Row 0 is always the header, so only that position is rebound.
        notifyItemChanged(0);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = null;
        // Layout codes: -1 header, 1 favourite, 2 comment, 3 flower, 4 greeting.
        switch (viewType) {
            case -1:
                View headView = inflater.inflate(R.layout.fragment_main_msg_header, parent, false);
                holder = new MessageViewHolder(this, headView, viewType);
                break;

            case 3:
                View flowerView = inflater.inflate(R.layout.fragment_main_msg_item_flower, parent, false);
                holder = new MessageViewHolder(this, flowerView, viewType);
                break;

            case 4:
                View greetingView = inflater.inflate(R.layout.fragment_main_msg_item_greeting, parent, false);
                holder = new MessageViewHolder(this, greetingView, viewType);
                break;

             case 1:
                View favouriteView = inflater.inflate(R.layout.fragment_main_msg_item_favourite, parent, false);
                holder = new MessageViewHolder(this, favouriteView, viewType);
                break;

            case 2:
                View commentView = inflater.inflate(R.layout.fragment_main_msg_item_comment, parent, false);
                holder = new MessageViewHolder(this, commentView, viewType);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        if (position == 0) {
            holder.bindHeader();
        } else {
            // Shifts by one past the header: with 3 items, position 1 binds items[0] and position
            // 3 binds items[2].
            stMetaChatItem item = items.get(position - 1);
            if (item.type == 34) {
                holder.bindFlowerItem(item);
            } else if (item.type == 32) {
                holder.bindDefaultItem(item);
            } else if (item.type == 31
                    || item.type == 33) {
                // Types 31 and 33 pass true as the last argument; type 35 uses the same method and
                // layout but passes false.
                holder.bindTextItem(item, null, true);
            } else if (item.type == 35) {
                holder.bindTextItem(item, null, false);
            }
        }
    }

    /**
     * One more than the list size for the header; a null list still yields the header row alone.
     */
    @Override
    public int getItemCount() {
        // CHECKSTYLE:OFF
        return items != null ? items.size() + 1 : 1;
        // CHECKSTYLE:ON
    }

    @Override
    public int getItemViewType(int position) {
        // position 0 is the header; the rest map the chat item type to a layout
        if (position == 0) {
            return -1;
        } else {
            // Type 34 gives 3 (flower), 32 gives 1 (favourite), 31, 33 and 35 give 2 (comment);
            // any unlisted item type falls through to -1, the header's code.
            stMetaChatItem item = items.get(position - 1);
            if (item.type == 34) {
                return 3;
            } else if (item.type == 32) {
                return 1;
            } else if (item.type == 31
                    || item.type == 33) {
                return 2;
            } else if (item.type == 35) {
                return 2;
            }
        }
        return -1;
    }
}
