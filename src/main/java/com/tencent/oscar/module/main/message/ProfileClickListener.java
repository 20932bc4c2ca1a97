/*
 * Opens the profile of the person a chat item refers to when its view is tapped.
 */
package com.tencent.oscar.module.main.message;

import CALNEBEX.stMetaChatItem;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.oscar.module.main.profile.ProfileActivity;

class ProfileClickListener implements View.OnClickListener {

    final MessageViewHolder holder;
    final stMetaChatItem item;

    ProfileClickListener(MessageViewHolder holder, stMetaChatItem item) {

        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A null or empty person_id makes the tap do nothing; otherwise the id is passed as the
        // person_id extra.
        if (!TextUtils.isEmpty(item.person_id)) {
            Intent intent = new Intent(holder.adapter.context, ProfileActivity.class).putExtra("person_id", item.person_id);
            holder.adapter.context.startActivity(intent);
        }
    }
}
