/*
 * Opens the detail screen for a tapped system-message row. It picks the target activity from the
 * item's numeric type and passes the item's info1 string as that screen's id extra. The context
 * comes from the holder's adapter inflater, so the listener needs that adapter set when the click
 * happens.
 */
package com.tencent.oscar.module.message;

import CALNEBEX.stMetaChatItem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.oscar.module.feed.detail.NewFeedDetailActivity;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.material.MaterialDetailActivity;
import com.tencent.oscar.module.topic.TopicDetailActivity;

class ChatItemClickListener implements View.OnClickListener {

    final SystemMsgViewHolder holder;
    final stMetaChatItem item;

    ChatItemClickListener(SystemMsgViewHolder holder, stMetaChatItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // info1 carries the id for every type handled below; with a null or empty id nothing is
        // opened.
        String id = item.info1;
        if(!TextUtils.isEmpty(id)){
            Context context = holder.adapter.inflater.getContext();
            // Types 22, 25, 26 and 27 all open the feed detail screen; any type outside 21 to 27
            // falls to default and does nothing.
            switch (item.type) {
                case 21:
                    context.startActivity(new Intent(context, ProfileActivity.class).putExtra("person_id", id));
                    break;
                case 22:
                case 25:
                case 26:
                case 27:
                    context.startActivity(new Intent(context, NewFeedDetailActivity.class).putExtra("feed_id", id));
                    break;
                case 23:
                    context.startActivity(new Intent(context, MaterialDetailActivity.class).putExtra("material_id", id));
                    break;
                case 24:
                    context.startActivity(new Intent(context, TopicDetailActivity.class).putExtra("topic_id", id));
                    break;
                default:
                    break;
            }
        }
    }
}
