/*
 * Holds the four views of one comment row so CommentListAdapter.getView can refill a recycled row
 * without looking them up again.
 */
package com.tencent.oscar.module.comment;

import android.widget.TextView;

import com.tencent.oscar.widget.AvatarView;

public class CommentViewHolder {
    public AvatarView avatar;
    public TextView nick;
    public TextView content;
    public TextView time;

    final CommentListAdapter adapter;

    public CommentViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
}
