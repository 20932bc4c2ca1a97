/*
 * Holds one system-message row and fills it from a chat item: a fixed avatar, content text built
 * as colored HTML, a relative time, and a click listener that opens the item's target. Views are
 * looked up only for view type 1, so binding relies on the adapter creating holders with that
 * type.
 */
package com.tencent.oscar.module.message;

import CALNEBEX.stMetaChatItem;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.TimeFormatter;
import com.tencent.oscar.widget.AvatarView;

public class SystemMsgViewHolder extends RecyclerView.ViewHolder {
    /**
     * Supplies the context used for string lookups and, through ChatItemClickListener, for
     * starting activities.
     */
    final SystemMsgAdapter adapter;
    /**
     * Package-visible so the adapter can set its padding.
     */
    View itemLayout;

    private AvatarView avatarView;
    private TextView contentView;
    private TextView timeView;

    public SystemMsgViewHolder(SystemMsgAdapter adapter, final View itemView, int viewType) {
        super(itemView);
        this.adapter = adapter;

        switch (viewType) {
            case 1:
                avatarView = (AvatarView) itemView.findViewById(R.id.sdv_avatar);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                this.itemLayout = itemView.findViewById(R.id.item);
                break;
        }
    }

    /**
     * Wraps text in a font tag. The text is inserted as is, so any markup it contains is also
     * parsed by Html.fromHtml.
     */
    private String wrapColorSpan(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }

    final void bindChatItem(stMetaChatItem item) {
        // A res-scheme uri whose path is the drawable's resource id, so every row shows the same
        // avatar.
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.ic_official_avatar)).build();

        avatarView.setAvatar(uri, 0);

        String joinText1 = adapter.inflater.getContext().getString(R.string.msg_friend_join_1);
        String joinText2 = adapter.inflater.getContext().getString(R.string.msg_friend_join_2);

        String feedRecommendText1 = adapter.inflater.getContext().getString(R.string.msg_feed_recommend_1);
        String feedRecommendText2 = adapter.inflater.getContext().getString(R.string.msg_feed_recommend_2);
        String feedGreatText1 = adapter.inflater.getContext().getString(R.string.msg_feed_great_1);
        String feedGreatText2 = adapter.inflater.getContext().getString(R.string.msg_feed_great_2);

        String qzoneText1 = adapter.inflater.getContext().getString(R.string.msg_official_qzone_1);
        String qzoneText2 = adapter.inflater.getContext().getString(R.string.msg_official_qzone_2);

        String viewDetailext = adapter.inflater.getContext().getString(R.string.msg_view_detail);


        StringBuilder sb = new StringBuilder();
        // Type 21 puts item.content in #F90051 between two fixed strings, joined by non-breaking
        // spaces; every other type shows the content alone in #131318.
        if (item.type == 21) {
            sb.append(wrapColorSpan(joinText1, "#131318")).append("&nbsp;")
                    .append(wrapColorSpan(item.content, "#F90051"))
                    .append("&nbsp;")
                    .append(wrapColorSpan(joinText2, "#131318"));

        } else if (item.type == 26) {
            sb.append(wrapColorSpan(item.content, "#131318"));

        } else if (item.type == 25) {
            sb.append(wrapColorSpan(item.content, "#131318"));
        } else if (item.type == 27) {
            sb.append(wrapColorSpan(item.content, "#131318"));
        } else {
            sb.append(wrapColorSpan(item.content, "#131318"));
        }
        // Two non-breaking spaces trail every message.
        sb.append("&nbsp;").append("&nbsp;");

        contentView.setText(Html.fromHtml(sb.toString()));
        // timestamp is treated as seconds. The L suffix makes the product a long, so 1500000000
        // becomes 1500000000000 milliseconds with no int overflow.
        timeView.setText(TimeFormatter.formatRelativeTime(item.timestamp * 1000L));

        // A new listener is set on each bind, replacing the one left from the row's previous item
        // when the holder is recycled.
        itemLayout.setOnClickListener(new ChatItemClickListener(this, item));
    }
}
