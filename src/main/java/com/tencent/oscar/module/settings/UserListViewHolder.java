/*
 * Binds one blacklisted User to a row: the avatar, the nickname, and a BlackListButton given the
 * user's id and marked as in the blacklist. The constructor looks up the views once and sets their
 * initial visibility. bind then fills them for whichever user the row shows now, which matters
 * because RecyclerView reuses holders across positions.
 */
package com.tencent.oscar.module.settings;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.model.User;
import com.tencent.oscar.widget.AvatarView;
import com.tencent.oscar.widget.BlackListButton;

public class UserListViewHolder extends RecyclerView.ViewHolder {

    private View itemView;

    private AvatarView avatarView;
    private TextView nameText;
    private TextView subText;
    private BlackListButton removeButton;

    private User user;

    final UserListAdapter adapter;

    public UserListViewHolder(UserListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;

        this.avatarView = (AvatarView) this.itemView.findViewById(R.id.user_list_avatar);
        this.nameText = (TextView) this.itemView.findViewById(R.id.user_list_item_text_1);
        this.subText = (TextView) this.itemView.findViewById(R.id.user_list_item_text_2);
        // The secondary text line is hidden for every row of this list.
        this.subText.setVisibility(View.GONE);

        this.removeButton = (BlackListButton) this.itemView.findViewById(R.id.black_list_remove_button);
        this.removeButton.setVisibility(View.VISIBLE);
    }

    public void bind(User user) {
        this.user = user;
        // For a null user the reference is stored, but the views keep whatever the previous
        // binding left in them.
        if (this.user != null) {

            // A null avatar is replaced by an empty string, so Uri.parse is not handed null.
            if (user.avatar == null) {
                avatarView.setAvatar(Uri.parse(""), user.rich_flag);
            } else {
                avatarView.setAvatar(Uri.parse(user.avatar), user.rich_flag);
            }
            nameText.setText(user.nick);

            // Visibility, id and blacklist state are set again on each bind, because a reused
            // row's button may still carry the previous user's values.
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setPersonId(user.id);
            removeButton.setIsInBlackList(true);

        }

    }

}
