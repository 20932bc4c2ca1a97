/*
 * Holds the views of one friends-ranking row; isHeader decides whether the three podium slots or
 * the single-member views are looked up, and the other group stays null. FriendsRankingAdapter
 * binds only the group matching the view type, so touching the other group would hit null.
 */
package com.tencent.oscar.module.main.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;

/**
 * View holder of rank item.
 *
 */
public class RankingViewHolder extends RecyclerView.ViewHolder {

    final FriendsRankingActivity activity;

    // header first group
    View firstCrown, secondCrown, thirdCrown;
    TextView firstNick, secondNick, thirdNick;
    SimpleDraweeView firstAvatar, secondAvatar, thirdAvatar;

    // member ranking
    public TextView rankingTip;
    public SimpleDraweeView avatar;
    public TextView nick;
    public TextView weeklyPlay;

    // container
    View container;

    public RankingViewHolder(FriendsRankingActivity activity, View itemView, boolean isHeader) {
        super(itemView);
        this.activity= activity;
        if (isHeader) {
            firstCrown = itemView.findViewById(R.id.iv_header_first_crown);
            secondCrown = itemView.findViewById(R.id.iv_header_second_crown);
            thirdCrown = itemView.findViewById(R.id.iv_header_third_crown);
            firstNick = (TextView) itemView.findViewById(R.id.tv_header_first_nick);
            secondNick = (TextView) itemView.findViewById(R.id.tv_header_second_nick);
            thirdNick = (TextView) itemView.findViewById(R.id.tv_header_third_nick);
            firstAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header_first);
            secondAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header_second);
            thirdAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header_third);
        } else {
            // Member rows: rankingTip carries either a medal drawable or the numeric rank,
            // weeklyPlay the formatted weekly play count.
            rankingTip = (TextView) itemView.findViewById(R.id.ranking_tip);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            nick = (TextView) itemView.findViewById(R.id.nick);
            weeklyPlay = (TextView) itemView.findViewById(R.id.total_play_of_week);
        }
        // Root view in both cases; the adapter hides it for an empty header and sets its
        // background colour for member rows.
        container = itemView;
    }
}
