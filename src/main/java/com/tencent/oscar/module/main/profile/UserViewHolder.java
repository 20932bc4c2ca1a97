/*
 * Shows one user row with an avatar, a nickname, an optional follower count line and an optional
 * follow button. The constructor inflates the row and sets the visibility of the follower line and
 * the follow button from the adapter's settings. It also attaches the row click listener once.
 * bind then fills the row and keeps the user in a field that UserItemClickListener and
 * FollowClickListener read when clicked.
 */
package com.tencent.oscar.module.main.profile;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.model.User;
import com.tencent.oscar.widget.AvatarView;
import com.tencent.oscar.widget.FollowImageView;

public class UserViewHolder extends RecyclerView.ViewHolder {
    final UserListAdapter adapter;
    /**
     * Null after binding a null user, which makes row clicks do nothing.
     */
    User user;
    private AvatarView avatar;
    private TextView nickText;
    private TextView followerText;
    private FollowImageView followButton;

    public UserViewHolder(UserListAdapter adapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item_layout, parent, false));
        this.adapter = adapter;
        avatar = (AvatarView) itemView.findViewById(R.id.user_list_avatar);
        nickText = (TextView) itemView.findViewById(R.id.user_list_item_text_1);
        followerText = (TextView) itemView.findViewById(R.id.user_list_item_text_2);
        // Fixed at construction: only mode 0 hides the follower line, and a later mode change does
        // not reach holders that already exist.
        if (adapter.mode == 0) {
            followerText.setVisibility(View.GONE);
        } else {
            followerText.setVisibility(View.VISIBLE);
        }
        followButton = (FollowImageView) itemView.findViewById(R.id.user_list_follow_button);
        if (!adapter.showFollow) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
        itemView.setOnClickListener(new UserItemClickListener(this, adapter));
        if (adapter.lightTheme) {
            Resources resources = parent.getContext().getResources();
            nickText.setTextColor(resources.getColor(R.color.white));
        }
    }

    public void bind(User user) {
        this.user = user;
        // A null user leaves the views showing whatever the previous bind set.
        if (this.user == null) {
            return;
        }
        if (user.avatar == null) {
            // A user without an avatar gets an empty URI in place of a null one.
            avatar.setAvatar(Uri.parse(""), user.rich_flag);
        } else {
            avatar.setAvatar(Uri.parse(user.avatar), user.rich_flag);
        }
        nickText.setText(user.nick);
        // Mode 100 shows the follower count line
        if (100 == adapter.mode) {
            String followerCountText = String.format(itemView.getContext().getResources()
                    .getString(R.string.search_user_follower_count), String.valueOf(this.user.follower_num));
            followerText.setText(followerCountText);
        }
        if (adapter.showFollow) {
            User currUser = LifePlayApplication.getCurrUser();
            // The button is hidden on the signed-in user's own row; with nobody signed in,
            // sameUser receives null.
            String accountId = currUser != null ? currUser.id : null;
            if (user.sameUser(accountId)) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                followButton.setFollowState(user.followed == 1, adapter.lightTheme);
                followButton.setPersonId(user.id);
            }
        }
        // Replaced on every non-null bind; the listener reads the holder's user only when clicked.
        followButton.setOnClickListener(new FollowClickListener(this));
    }

}
