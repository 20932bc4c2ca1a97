package com.tencent.oscar.module.message.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.widget.AvatarView;

/**
 * Holder for one message list row, built from the chat item layout.
 */
public class MsgListViewHolder extends RecyclerView.ViewHolder
{
    final MsgListAdapter adapter;
    private AvatarView sdvAvatar;
    private TextView tvContent;
    private TextView tvTime;
    /**
     * This field holds the child with id item, not the root view handed to super.
     */
    private View itemView;

    public MsgListViewHolder(MsgListAdapter adapter, View itemView, int type)
    {
        super(itemView);

        this.adapter = adapter;
        switch (type) {
        case 1:
            this.sdvAvatar = ((AvatarView)itemView.findViewById(R.id.sdv_avatar));

            this.tvContent = ((TextView)itemView.findViewById(R.id.tv_content));

            this.tvTime = ((TextView)itemView.findViewById(R.id.tv_time));

            // Any type other than 1 leaves all view fields null.
            this.itemView = itemView.findViewById(R.id.item);
        }
    }

    final void bindPosition(int position)
    {
    }
}
