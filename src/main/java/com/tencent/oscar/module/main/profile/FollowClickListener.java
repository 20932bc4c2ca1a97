/*
 * On a click, copies the clicked view's Boolean tag into the bound user's followed field as 1 or
 * 0; a missing or non-Boolean tag leaves the field as it was.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

class FollowClickListener implements View.OnClickListener {
    final UserViewHolder holder;

    FollowClickListener(UserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof Boolean) {
            final boolean isFollowed = (Boolean) v.getTag();
            holder.user.followed = isFollowed ? 1 : 0;
        }
    }
}
