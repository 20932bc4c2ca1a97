/*
 * Adapts a list of User objects to RecyclerView rows built from user_list_item_layout, and
 * UserListViewHolder does the binding for each row.
 */
package com.tencent.oscar.module.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.model.User;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListViewHolder> {

    private Context context;  //上下文
    /**
     * The list is held by reference, so changes made by its owner appear once the owner calls a
     * notify method.
     */
    private ArrayList<User> users;

    public UserListAdapter(Context context, ArrayList<User> persons) {
        this.context = context;
        this.users = persons;
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives this adapter. Inflating with attachToRoot false leaves adding the
        // view to RecyclerView.
        return new UserListViewHolder(this, LayoutInflater.from(parent.getContext()).
                inflate(R.layout.user_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView asks for no bindings.
        return users == null ? 0 : users.size();
    }
}
