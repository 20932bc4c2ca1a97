/*
 * Opens the profile screen for the user bound to the clicked row and passes that user's id as
 * person_id. It reads the holder's user at click time, so it follows each rebind. It does nothing
 * while the holder is bound to null.
 */
package com.tencent.oscar.module.main.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class UserItemClickListener implements View.OnClickListener {

    final UserViewHolder holder;
    final UserListAdapter adapter;

    UserItemClickListener(UserViewHolder holder, UserListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (holder.user != null) {
            Context context = view.getContext();
            Intent profileIntent = new Intent(context, ProfileActivity.class).
                    putExtra("person_id", holder.user.id);
            context.startActivity(profileIntent);
        }
    }
}
