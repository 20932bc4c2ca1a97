/*
 * Binds one message-list row: the constructor caches the avatar, content and time views, and
 * bindPosition fills them from the adapter's item at that position.
 */
package com.tencent.oscar.module.message.chat;

import CALNEBEX.stMetaChatItem;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.TimeFormatter;
import com.tencent.oscar.widget.AvatarView;

public class MsgListViewHolder extends RecyclerView.ViewHolder
{
    final MsgListAdapter adapter;
    private AvatarView sdvAvatar;
    private TextView tvContent;
    private TextView tvTime;
    private View itemView;

    public MsgListViewHolder(MsgListAdapter adapter, View itemView, int type)
    {
        super(itemView);

        this.adapter = adapter;
        // Only type 1 looks up views; any other type leaves the fields null.
        switch (type) {
        case 1:
            this.sdvAvatar = ((AvatarView)itemView.findViewById(R.id.sdv_avatar));

            this.tvContent = ((TextView)itemView.findViewById(R.id.tv_content));

            this.tvTime = ((TextView)itemView.findViewById(R.id.tv_time));

            this.itemView = itemView.findViewById(R.id.item);
        }
    }

    /**
     * Who (avatar and nick), what (the content) and when (timestamp in seconds).
     */
    final void bindPosition(int position)
    {
        stMetaChatItem item = adapter.items.get(position);
        sdvAvatar.setAvatar(Uri.parse(item.avatar == null ? "" : item.avatar), item.rich_flag);
        // Content is prefixed with the sender nick, e.g. nick A and content hi show as A: hi; a
        // null part appears as the text null through string concatenation.
        tvContent.setText(item.nick + ": " + item.content);
        // Timestamp seconds are scaled to milliseconds in long arithmetic before formatting.
        tvTime.setText(TimeFormatter.formatRelativeTime(item.timestamp * 1000L));
    }
}
