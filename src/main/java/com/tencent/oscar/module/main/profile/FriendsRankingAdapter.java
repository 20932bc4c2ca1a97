/*
 * Feeds a RecyclerView the friends ranking from FriendsRankingActivity.rankList: position 0 is a
 * header showing the top three entries, and each later position n is a member row for entry n-1.
 * getItemViewType returns -1 for the header and 1 otherwise, and that type chooses both the layout
 * and which fields RankingViewHolder looks up. Each bind attaches RankItemClickListener instances
 * with the shown person's id to avatars and nicknames.
 */
package com.tencent.oscar.module.main.profile;

import CALNEBEX.stMetaFriendRankItem;
import CALNEBEX.stMetaPerson;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.utils.NumberFormatter;

public class FriendsRankingAdapter extends RecyclerView.Adapter {

    /**
     * RankItemClickListener opens profiles from it; rankList is read on every bind, so the adapter
     * must be notified when it changes.
     */
    final FriendsRankingActivity activity;

    private LayoutInflater inflater;

    public FriendsRankingAdapter(FriendsRankingActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public RankingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // -1 is the header type from getItemViewType; the flag makes RankingViewHolder look up the
        // podium views instead of row views.
        View item = inflater.inflate(viewType == -1 ? R.layout.activity_friends_ranking_list_header : R.layout.activity_friends_ranking_list_item, parent, false);
        return new RankingViewHolder(activity, item, viewType == -1);
    }

    public void bindRankItem(RankingViewHolder viewHolder, int position) {
        switch (position) {
        case 0:
            int countToBeDraw = activity.rankList.size();
            // With an empty list the whole header is GONE; with one or two entries the missing
            // places are INVISIBLE, so the shown ones keep their layout positions.
            viewHolder.container.setVisibility(countToBeDraw > 0 ? View.VISIBLE : View.GONE);
            if (countToBeDraw > 0) {
                stMetaPerson p = activity.rankList.get(0).person;
                viewHolder.firstCrown.setVisibility(View.VISIBLE);
                viewHolder.firstAvatar.setVisibility(View.VISIBLE);
                viewHolder.firstNick.setVisibility(View.VISIBLE);
                viewHolder.firstNick.setText(p.nick);
                viewHolder.firstAvatar.setImageURI(Uri.parse(p.avatar));
                setPersonClickListener(viewHolder.firstAvatar, p.id);
                setPersonClickListener(viewHolder.firstNick, p.id);
            } else {
                viewHolder.firstCrown.setVisibility(View.INVISIBLE);
                viewHolder.firstAvatar.setVisibility(View.INVISIBLE);
                viewHolder.firstNick.setVisibility(View.INVISIBLE);
            }
            if (countToBeDraw > 1) {
                stMetaPerson p = activity.rankList.get(1).person;
                viewHolder.secondCrown.setVisibility(View.VISIBLE);
                viewHolder.secondAvatar.setVisibility(View.VISIBLE);
                viewHolder.secondNick.setVisibility(View.VISIBLE);
                viewHolder.secondNick.setText(p.nick);
                viewHolder.secondAvatar.setImageURI(Uri.parse(p.avatar));
                setPersonClickListener(viewHolder.secondAvatar, p.id);
                setPersonClickListener(viewHolder.secondNick, p.id);
            } else {
                viewHolder.secondCrown.setVisibility(View.INVISIBLE);
                viewHolder.secondAvatar.setVisibility(View.INVISIBLE);
                viewHolder.secondNick.setVisibility(View.INVISIBLE);
            }
            if (countToBeDraw > 2) {
                stMetaPerson p = activity.rankList.get(2).person;
                viewHolder.thirdCrown.setVisibility(View.VISIBLE);
                viewHolder.thirdAvatar.setVisibility(View.VISIBLE);
                viewHolder.thirdNick.setVisibility(View.VISIBLE);
                viewHolder.thirdNick.setText(p.nick);
                viewHolder.thirdAvatar.setImageURI(Uri.parse(p.avatar));
                setPersonClickListener(viewHolder.thirdAvatar, p.id);
                setPersonClickListener(viewHolder.thirdNick, p.id);
            } else {
                viewHolder.thirdCrown.setVisibility(View.INVISIBLE);
                viewHolder.thirdAvatar.setVisibility(View.INVISIBLE);
                viewHolder.thirdNick.setVisibility(View.INVISIBLE);
            }
            break;
        // Rows 1 to 3 show a medal drawable in place of a number; from 4 on the background is
        // cleared and the position is the rank, e.g. position 7 shows "7" for rankList index 6.
        case 1:
            viewHolder.rankingTip.setText(null);
            viewHolder.rankingTip.setBackgroundResource(R.drawable.ic_ranking_first);
            break;
        case 2:
            viewHolder.rankingTip.setText(null);
            viewHolder.rankingTip.setBackgroundResource(R.drawable.ic_ranking_second);
            break;
        case 3:
            viewHolder.rankingTip.setText(null);
            viewHolder.rankingTip.setBackgroundResource(R.drawable.ic_ranking_third);
            break;
        default:
            viewHolder.rankingTip.setBackgroundDrawable(null);
            viewHolder.rankingTip.setText(String.valueOf(position));
            break;
        }
        // The header has no row views, so only member rows reach this block.
        if (position > 0) {
            stMetaFriendRankItem item = activity.rankList.get(position - 1);
            viewHolder.avatar.setImageURI(Uri.parse(item.person.avatar));
            viewHolder.weeklyPlay.setText(NumberFormatter.formatCount(item.weeklyPlayNum));
            viewHolder.nick.setText(item.person.nick);
            // The signed-in account's own row gets a different colour; other rows are set back to
            // white explicitly since a recycled holder may still carry that colour.
            if (item.person.id.equals(LifePlayApplication.getAccountManager().getActiveAccountId())) {
                viewHolder.container.setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xDB));
            } else {
                viewHolder.container.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));
            }
            setPersonClickListener(viewHolder.avatar, item.person.id);
            setPersonClickListener(viewHolder.nick, item.person.id);
        }
    }

    private void setPersonClickListener(View view, final String personId) {
        // Each bind replaces the view's previous listener, so a recycled view opens the person it
        // now shows.
        view.setOnClickListener(new RankItemClickListener(this, personId));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRankItem((RankingViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // One slot for the header, so an empty list still gives one item, a header hidden as GONE.
        return 1/*header*/ + activity.rankList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 首行为头部（-1），其余为成员排名（1）
        return position == 0 ? -1 : 1;
    }
}
