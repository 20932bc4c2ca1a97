/*
 * Holds one ranking row's views, with the avatar and nickname looked up inside the user area.
 * Clicks on that area go to the given listener, which the adapter resolves through the view id it
 * assigns for each position.
 */
package com.tencent.oscar.module.flower;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.widget.AvatarView;

class FlowerLadderViewHolder extends RecyclerView.ViewHolder {
    TextView rankView;
    TextView numView;
    View userView;
    AvatarView avatarView;
    TextView nickView;

    public FlowerLadderViewHolder(View marginView, View.OnClickListener listener) {
        super(marginView);
        rankView = (TextView) marginView.findViewById(R.id.rank);
        numView = (TextView) marginView.findViewById(R.id.num);
        userView = marginView.findViewById(R.id.user);
        avatarView = (AvatarView) userView.findViewById(R.id.avatar);
        nickView = (TextView) userView.findViewById(R.id.nick);

        userView.setOnClickListener(listener);
    }
}
