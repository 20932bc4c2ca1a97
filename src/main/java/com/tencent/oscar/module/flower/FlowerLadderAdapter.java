/*
 * Feeds a RecyclerView with a ranked list of gift senders for one feed, binding each stGiftInfo to
 * a FlowerLadderViewHolder with a rank badge, nickname, formatted count and avatar. Tapping a row
 * opens that sender's profile. Binding also plays a pulse on the current user's count when it
 * grows. When the last row is bound while pendingFeedId is set, binding issues one
 * GetFeedFlowerUsersRequest.
 */
package com.tencent.oscar.module.flower;

import CALNEBEX.stGiftInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class FlowerLadderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    final private String feedId;
    final private String currentUserId;
    /**
     * Highest count of the current user's that has already been animated; it starts at 0, so the
     * first bound row of theirs with a positive count animates.
     */
    private int topGiftNum;
    List<stGiftInfo> gifts = new ArrayList<>();
    /**
     * A non-empty value triggers one request on the next bind of the last row, after which it is
     * cleared.
     */
    String pendingFeedId;

    FlowerLadderAdapter(String feedId) {
        this.feedId = feedId;
        this.currentUserId = LifePlayApplication.getCurrUser().id;
    }

    public FlowerLadderViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flower_ladder, parent, false);
        return new FlowerLadderViewHolder(v, this);
    }

    @SuppressLint("SetTextI18n")
    public void bindItemViewHolder(FlowerLadderViewHolder holder, int position) {
        // The row's view id is overwritten with its position so that onClick can look up the
        // matching entry in gifts.
        holder.userView.setId(position);
        stGiftInfo gift = this.gifts.get(position);

        holder.nickView.setText(gift.sender.nick);
        holder.numView.setText(NumberFormatter.formatCount(gift.num));
        holder.avatarView.setAvatar(Uri.parse(gift.sender.avatar), gift.sender.rich_flag);

        // The top three ranks use medal backgrounds with no text. From the fourth row on, the
        // background is cleared and the 1-based rank is shown, so position 3 shows "4". Each
        // branch sets both properties because holders are reused across positions.
        switch (position) {
            case 0:
                holder.rankView.setBackgroundResource(R.drawable.flower_ladder_1st);
                holder.rankView.setText("");
                break;
            case 1:
                holder.rankView.setBackgroundResource(R.drawable.flower_ladder_2nd);
                holder.rankView.setText("");
                break;
            case 2:
                holder.rankView.setBackgroundResource(R.drawable.flower_ladder_3rd);
                holder.rankView.setText("");
                break;
            default:
                holder.rankView.setBackgroundResource(0);
                holder.rankView.setText(Integer.toString(position + 1));
                break;
        }

        if (currentUserId.equals(gift.sender.id) && gift.num > topGiftNum) {
            topGiftNum = gift.num;

            // Both scales run together in one set, so their factors multiply. Halfway through, the
            // view is 4.5 × 0.5625 ≈ 2.5 times its size, and at the end 8 × 0.125 brings it back
            // to 1.
            AnimationSet set = new AnimationSet(false);
            ScaleAnimation s1 = new ScaleAnimation(1, 8, 1, 8,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            s1.setDuration(300);
            s1.setInterpolator(new LinearInterpolator());
            set.addAnimation(s1);
            ScaleAnimation s2 = new ScaleAnimation(1, .125f, 1, .125f,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            s2.setDuration(300);
            s2.setInterpolator(new LinearInterpolator());
            set.addAnimation(s2);
            holder.numView.startAnimation(set);
        }

        // Binding the last row (position size - 1) while an id is pending fires the request once;
        // nulling the id stops later rebinds from firing it again.
        if (position >= gifts.size() - 1 && !TextUtils.isEmpty(pendingFeedId)) {
            new GetFeedFlowerUsersRequest(pendingFeedId, feedId);
            pendingFeedId = null;
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        context.startActivity(new Intent(context, ProfileActivity.class)
                .putExtra("person_id", gifts.get(v.getId()).sender.id));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((FlowerLadderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        return createItemViewHolder(group, position);
    }
}
