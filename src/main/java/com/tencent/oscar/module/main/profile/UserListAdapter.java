/*
 * Backs a RecyclerView list of users by creating UserViewHolders and handing each bind to the
 * holder. Each holder reads the package-private fields mode, showFollow and lightTheme when it is
 * built, and again on each bind. Set the mode before holders are created, because a holder fixes
 * the visibility of its follower line at construction.
 */
package com.tencent.oscar.module.main.profile;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.oscar.model.User;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter {
    int mode = 0;
    boolean lightTheme;
    boolean showFollow;
    private ArrayList<User> users;

    public UserListAdapter(boolean showFollow, ArrayList<User> users) {
        this.showFollow = showFollow;
        this.users = users;
        lightTheme = false;
    }

    public UserListAdapter(boolean showFollow, ArrayList<User> users, boolean lightTheme) {
        this(showFollow, users);
        this.lightTheme = lightTheme;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UserViewHolder) holder, position);
    }

    public UserViewHolder createItem(ViewGroup parent, int viewType) {
        return new UserViewHolder(this, parent);
    }

    public void bindItem(UserViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return users == null ? 0 : users.size();
    }
}
