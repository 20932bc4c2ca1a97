package com.tencent.oscar.module.main.message;

import CALNEBEX.stMetaChatItem;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.TimeFormatter;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.main.feed.NewFeedListActivity;
import com.tencent.oscar.module.message.FansMsgListActivity;
import com.tencent.oscar.module.message.SystemMsgListActivity;
import com.tencent.oscar.module.message.chat.ChatListActivity;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.AvatarView;

/**
 * One holder class serves the header and every item layout. The constructor's type decides which
 * fields are filled, and fields for other types stay null.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final MessageAdapter adapter;

    AvatarView avatar;
    SimpleDraweeView video;
    TextView nickname;
    TextView messageView;

    private View itemView;
    private View fansLayout;
    private View chatLayout;
    private View playLayout;
    private View systemLayout;
    private TextView fansCountView;
    private TextView msgCountView;
    private TextView playCountView;
    private View fansDot;
    private View playDot;
    private View systemDot;
    private View playArrow;
    private View fansArrow;
    private View msgArrow;
    private TextView timeView;
    private TextView contentView;
    private TextView flowerCountView;

    /**
     * type must be a view type from MessageAdapter. Each item case also registers a one-shot
     * layout listener that caps the nickname width.
     */
    public MessageViewHolder(MessageAdapter adapter, View itemView, int type) {
        super(itemView);
        this.adapter = adapter;
        switch (type) {
            case -1:
                fansLayout = itemView.findViewById(R.id.layout_msg_fans);
                chatLayout = itemView.findViewById(R.id.layout_msg_chat);
                playLayout = itemView.findViewById(R.id.layout_msg_play);
                systemLayout = itemView.findViewById(R.id.layout_msg_system);
                fansDot = itemView.findViewById(R.id.iv_fans_msg_dot);
                playCountView = (TextView) itemView.findViewById(R.id.tv_msg_play_num);
                fansCountView = (TextView) itemView.findViewById(R.id.tv_msg_fans_num);
                msgCountView = (TextView) itemView.findViewById(R.id.tv_msg_msg_num);
                playDot = itemView.findViewById(R.id.play_dot);
                systemDot = itemView.findViewById(R.id.iv_sys_msg_dot);
                playArrow = itemView.findViewById(R.id.play_arrow_right);
                fansArrow = itemView.findViewById(R.id.fans_arrow_right);
                msgArrow = itemView.findViewById(R.id.msg_arrow_right);
                break;

            case 3:
                avatar = (AvatarView) itemView.findViewById(R.id.sdv_avatar);
                video = (SimpleDraweeView) itemView.findViewById(R.id.sdv_video);
                nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                messageView = (TextView) itemView.findViewById(R.id.tv_msg);
                flowerCountView = (TextView) itemView.findViewById(R.id.tv_flower_count);
                // This private field hides the holder's own itemView. It refers to the child with
                // id item, which receives the row click in bindItemCore.
                this.itemView = itemView.findViewById(R.id.item);
                itemView.getViewTreeObserver().addOnGlobalLayoutListener(new FlowerNicknameWidthListener(this, adapter, itemView));
                break;

            case 4:
                avatar = (AvatarView) itemView.findViewById(R.id.sdv_avatar);
                nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                messageView = (TextView) itemView.findViewById(R.id.tv_msg);
                this.itemView = itemView.findViewById(R.id.item);
                itemView.getViewTreeObserver().addOnGlobalLayoutListener(new GreetingNicknameWidthListener(this, adapter, itemView));
                break;

            case 2:
                avatar = (AvatarView) itemView.findViewById(R.id.sdv_avatar);
                video = (SimpleDraweeView) itemView.findViewById(R.id.sdv_video);
                nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                messageView = (TextView) itemView.findViewById(R.id.tv_msg);
                this.itemView = itemView.findViewById(R.id.item);
                itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentNicknameWidthListener(this, adapter, itemView));
                break;

            case 1:
                avatar = (AvatarView) itemView.findViewById(R.id.sdv_avatar);
                video = (SimpleDraweeView) itemView.findViewById(R.id.sdv_video);
                nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                messageView = (TextView) itemView.findViewById(R.id.tv_msg);
                this.itemView = itemView.findViewById(R.id.item);
                itemView.getViewTreeObserver().addOnGlobalLayoutListener(new NicknameWidthListener(this, adapter, itemView));
                break;
        }
    }

    /**
     * All counts are read from the adapter. A count above zero shows the number and hides the
     * arrow; zero or less shows only the arrow.
     */
    final void bindHeader() {
        fansLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);

        if (adapter.fansCount > 0) {
            fansCountView.setVisibility(View.VISIBLE);
            setCountText(fansCountView, adapter.fansCount);
            fansArrow.setVisibility(View.GONE);
        } else {
            fansCountView.setVisibility(View.GONE);
            fansArrow.setVisibility(View.VISIBLE);
        }
        if (adapter.playCount > 0) {
            playCountView.setVisibility(View.VISIBLE);
            setCountText(playCountView, adapter.playCount);
            playArrow.setVisibility(View.GONE);
        } else {
            playCountView.setVisibility(View.GONE);
            playArrow.setVisibility(View.VISIBLE);
        }
        if (adapter.msgCount > 0) {
            msgCountView.setVisibility(View.VISIBLE);
            setCountText(msgCountView, adapter.msgCount);
            msgArrow.setVisibility(View.GONE);
        } else {
            msgCountView.setVisibility(View.GONE);
            msgArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts below 100 are shown as they are, and anything larger is capped: 7 gives "7", 42 gives
     * "42", 150 gives "99+".
     */
    private void setCountText(TextView countView, int count) {
        if (count < 10) {
            countView.setText(String.valueOf(count));
        } else if (count < 100) {
            countView.setText(String.valueOf(count));
        } else {
            countView.setText("99+");
        }
    }

    /**
     * Avatar and nickname always open the sender's profile. The row opens the feed when hasVideo
     * is true, and the profile otherwise.
     */
    private void bindItemCore(stMetaChatItem item, boolean hasVideo) {
        avatar.setAvatar(Uri.parse(item.avatar == null ? "" : item.avatar), item.rich_flag);
        if (hasVideo) {
            video.setImageURI(Uri.parse(item.info2));
        }
        nickname.setText(item.nick);
        // timestamp is in seconds. The long multiply avoids int overflow, since for example
        // 1,500,000,000 × 1000 is far past Integer.MAX_VALUE.
        timeView.setText(TimeFormatter.formatRelativeTime(item.timestamp * 1000L));
        // Only types 34, 31 and 33 set messageView; for other types its text is left as it was.
        if (item.type == 34) {
            messageView.setText(String.format(adapter.context.getString(R.string.msg_sent_flowers_to_you), item.content));
        } else if (item.type == 31) {
            messageView.setText(R.string.msg_comment_you);
        } else if (item.type == 33) {
            messageView.setText(R.string.msg_reply_you);
        }

        ProfileClickListener avatarListener = new ProfileClickListener(this, item);
        avatar.setOnClickListener(avatarListener);
        nickname.setOnClickListener(avatarListener);
        if (hasVideo) {
            itemView.setOnClickListener(new FeedClickListener(this, item));
        } else {
            itemView.setOnClickListener(avatarListener);
        }
    }

    void bindDefaultItem(stMetaChatItem item) {
        bindItemCore(item, true);
    }

    final void bindFlowerItem(stMetaChatItem item) {
        bindItemCore(item, true);
        // content is used here as the flower count and is also formatted into the message line by
        // bindItemCore.
        flowerCountView.setText("x" + (item.content));
    }

    /**
     * The adapter always passes null for message, so content is shown. hasVideo false skips the
     * thumbnail and makes the row open the profile instead of the feed.
     */
    final void bindTextItem(stMetaChatItem item, String message, boolean hasVideo) {
        bindItemCore(item, hasVideo);
        //also support showing message. if message not null, will show message; otherwise, item.content
        contentView.setText(message == null ? item.content : message);
    }

    /**
     * Returns the active account id, an underscore, then chatType: "123" and "fan" give "123_fan".
     * With no account the result is "_fan".
     */
    private String buildChatId(String chatType) {
        // current user id + '_' + chatType
        String chatId = "";
        String currUid = LifePlayApplication.getAccountManager().getActiveAccountId();
        chatId += currUid == null ? "" : currUid;
        chatId += "_" + chatType;

        return chatId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening the chat list leaves msgCount unchanged; only the system entry clears it.
            case R.id.layout_msg_chat:
                Intent intent = new Intent(adapter.context, ChatListActivity.class);
                adapter.context.startActivity(intent);
                break;

            case R.id.layout_msg_fans:
                // The count is cleared before row 0 is rebound, so the header shows the arrow
                // instead of a number.
                if (adapter.fansCount > 0) {
                    adapter.fansCount = 0;
                    // CHECKSTYLE:OFF
                    adapter.refreshHeader();
                    // CHECKSTYLE:ON
                    fansDot.setVisibility(View.GONE);
                }
                Intent fansIntent = new Intent(adapter.context, FansMsgListActivity.class);
                fansIntent.putExtra("chater_id", buildChatId("fan"));
                adapter.context.startActivity(fansIntent);
                DataReporter.getInstance().submit(ReportInfo.create(12, 2));
                break;

            case R.id.layout_msg_play:
                if (adapter.playCount > 0) {
                    adapter.playCount = 0;
                    // CHECKSTYLE:OFF
                    adapter.refreshHeader();
                    // CHECKSTYLE:ON
                    playDot.setVisibility(View.GONE);
                }
                Intent feedlistIntent = new Intent(adapter.context, NewFeedListActivity.class);
                User user = LifePlayApplication.getCurrUser();
                // With no current user, an empty list id is passed on.
                String feedID = "";
                if (user != null)
                    feedID = user.related_feedlist_id;
                feedlistIntent.putExtra("feeds_list_id", feedID);
                feedlistIntent.putExtra("feeds_list_type", 1000);
                feedlistIntent.putExtra("feed_click_source", 12);
                feedlistIntent.putExtra("feed_play_ref", 4);
                feedlistIntent.putExtra("feed_share_ref", "2");
                adapter.context.startActivity(feedlistIntent);
                DataReporter.getInstance().submit(ReportInfo.create(12, 3));

                break;

            case R.id.layout_msg_system:
                // msgCount, which drives msgCountView, is reset by this entry and not by the chat
                // entry.
                if (adapter.msgCount > 0) {
                    adapter.msgCount = 0;
                    adapter.refreshHeader();
                    systemDot.setVisibility(View.GONE);
                }
                Intent sysIntent = new Intent(adapter.context, SystemMsgListActivity.class);
                sysIntent.putExtra("chater_id", buildChatId("sys"));
                adapter.context.startActivity(sysIntent);
                DataReporter.getInstance().submit(ReportInfo.create(12, 4));
                break;
        }
    }
}
