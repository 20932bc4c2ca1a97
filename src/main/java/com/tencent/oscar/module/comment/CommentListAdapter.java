/*
 * Binds a list of stMetaComment objects to ListView rows. Each row is inflated from
 * comment_list_item only when no recycled view is given, and its four child views are cached in a
 * CommentViewHolder stored as the row's tag. getView fills in the avatar, nick, content and
 * relative time for each comment. A click on the avatar opens the poster's profile through
 * OpenPosterProfileListener, which reads this adapter's context field. The list is stored as
 * passed, not copied, so a caller that changes it must call notifyDataSetChanged.
 */
package com.tencent.oscar.module.comment;

import CALNEBEX.stMetaComment;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.TimeFormatter;
import com.tencent.oscar.widget.AvatarView;

import java.util.List;

/**
 * 评论的数据适配器
 *
 */
public class CommentListAdapter extends BaseAdapter {
    /**
     * Package-visible because OpenPosterProfileListener uses it to start the profile activity.
     */
    Context context;
    /**
     * getCount calls size() on this list directly, so a null list throws NullPointerException on
     * the first layout.
     */
    private List<stMetaComment> comments;
    private LayoutInflater inflater;

    public CommentListAdapter(Context context, List<stMetaComment> comments) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    /**
     * 获取列表的大小
     */
    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a comment when the list is
        // reordered or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list view attaches the returned row itself.
            convertView = inflater.inflate(R.layout.comment_list_item, parent, false);
            CommentViewHolder commentViewHolder = new CommentViewHolder(this);
            commentViewHolder.avatar = (AvatarView) convertView.findViewById(R.id.avatar);
            commentViewHolder.nick = (TextView) convertView.findViewById(R.id.poster_nick);
            commentViewHolder.content = (TextView) convertView.findViewById(R.id.post_content);
            commentViewHolder.time = (TextView) convertView.findViewById(R.id.post_time);
            // Storing the holder as the tag lets recycled rows skip the four findViewById lookups.
            convertView.setTag(commentViewHolder);
        }
        CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
        stMetaComment comment = (stMetaComment) getItem(position);
        // Avatar, nick and the profile click are set only when a poster is present; otherwise
        // the avatar is hidden and the nick and profile click are cleared.
        if (comment.poster != null) {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.setAvatar(Uri.parse(comment.poster.avatar), comment.poster.rich_flag);
            holder.avatar.setOnClickListener(new OpenPosterProfileListener(this, comment));
            holder.nick.setText(comment.poster.nick);
        } else {
            holder.avatar.setVisibility(View.INVISIBLE);
            // A recycled row may still carry the listener of an earlier comment, so it is cleared
            // along with the nick.
            holder.avatar.setOnClickListener(null);
            holder.nick.setText("");
        }
        //如果是回复
        if (!TextUtils.isEmpty(comment.receiver_id) && comment.receiver != null) {
            // A reply needs both a non-empty receiver_id and a receiver object; the text is built
            // as the reply prefix string, then the receiver's nick through the receiver format
            // string, then the wording.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append((String) context.getResources().getText(R.string.feed_detail_comment_prep_repay));
            builder.append(String.format(context.getResources().getString(R.string.feed_detail_comment_receiver_format), comment.receiver.nick));
            builder.append(comment.wording);
            holder.content.setText(builder);
        } else {
            holder.content.setText(comment.wording);
        }
        // createtime is treated as seconds and converted to milliseconds; the long literal keeps
        // the product in long, since, for example, 1,500,000,000 × 1000 would overflow an int.
        holder.time.setText(TimeFormatter.formatRelativeTime(comment.createtime * 1000L));
        return convertView;
    }
}
