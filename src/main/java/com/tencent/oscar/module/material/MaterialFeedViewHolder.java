/*
 * Binds one feed to a grid cell: cover image, like count, play count, and an official or rank
 * badge. A null feed turns the cell into an empty placeholder. Because RecyclerView reuses
 * holders, every bind resets each view's visibility instead of relying on earlier state.
 */
package com.tencent.oscar.module.material;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaUgcImage;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.NumberFormatter;
import com.tencent.oscar.utils.ViewUtils;

public class MaterialFeedViewHolder extends RecyclerView.ViewHolder {

    final MaterialFeedAdapter adapter;
    private SimpleDraweeView coverView;
    private TextView dingCountView;
    private TextView playCountView;
    private TextView titleView;
    private View maskView;
    private ImageView officialTipView;
    private ImageView rankTipView;

    public MaterialFeedViewHolder(MaterialFeedAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.material_feed_grid_simple_drawee_view);
        titleView = (TextView) itemView.findViewById(R.id.material_feed_grid_text_1);
        dingCountView = (TextView) itemView.findViewById(R.id.material_feed_grid_text_2);
        playCountView = (TextView) itemView.findViewById(R.id.material_feed_grid_text_3);
        maskView = itemView.findViewById(R.id.mask);
        officialTipView = (ImageView) itemView.findViewById(R.id.official_tip);
        rankTipView = (ImageView) itemView.findViewById(R.id.rank_tip);
        // The click listener reads the adapter and position from this holder at tap time, so it
        // stays correct after the holder is rebound.
        itemView.setOnClickListener(new FeedItemClickListener(this, adapter));
    }

    /**
     * Placeholder look: content is INVISIBLE, not GONE, so the cell keeps its size in the grid,
     * and the background switches to color_c3.
     */
    private void hideItems() {
        coverView.setVisibility(View.INVISIBLE);
        maskView.setVisibility(View.INVISIBLE);
        dingCountView.setVisibility(View.INVISIBLE);
        playCountView.setVisibility(View.INVISIBLE);
        rankTipView.setVisibility(View.INVISIBLE);
        officialTipView.setVisibility(View.INVISIBLE);

        itemView.setBackgroundResource(R.color.color_c3);
    }

    /**
     * Undoes hideItems for a reused cell; the aspect ratio set here is replaced in bindFeed by one
     * based on the feed type.
     */
    private void showItems() {
        ViewUtils.applyAspectRatio(coverView, -1);
        coverView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        dingCountView.setVisibility(View.VISIBLE);
        playCountView.setVisibility(View.VISIBLE);
        rankTipView.setVisibility(View.VISIBLE);
        officialTipView.setVisibility(View.VISIBLE);

        itemView.setBackgroundResource(R.color.color_c1);
    }

    final void bindFeed(stMetaFeed feed, int position) {

        if (feed == null) {
            hideItems();
            return;
        }

        showItems();
        ViewUtils.applyAspectRatio(coverView, feed.type);
        // Stays empty when the feed has no images or its first image is null.
        String coverUrl = "";

        if (!ListUtils.isEmpty(feed.images)) {
            stMetaUgcImage ugcImage = feed.images.get(0);
            if (ugcImage != null) {
                coverUrl = ugcImage.url;
            }
        }

        coverView.setImageURI(Uri.parse(coverUrl));

        // An official feed shows only the official badge, even if it is also in the rank list.
        if (FeedFlags.isRichFlagBit1Set(feed)) {
            rankTipView.setVisibility(View.GONE);
            officialTipView.setVisibility(View.VISIBLE);

        } else if (adapter.rankFeeds.contains(feed)) {
            rankTipView.setVisibility(View.VISIBLE);
            officialTipView.setVisibility(View.GONE);

            // Indexes 0, 1 and 2 pick the first, second and third rank badges; contains and
            // indexOf rely on the feed's equals.
            int index = adapter.rankFeeds.indexOf(feed);
            switch (index) {
                case 0:
                    rankTipView.setImageResource(R.drawable.icon_subject_1);
                    break;
                case 1:
                    rankTipView.setImageResource(R.drawable.icon_subject_2);
                    break;
                case 2:
                    rankTipView.setImageResource(R.drawable.icon_subject_3);
                    break;
            }

        } else {
            rankTipView.setVisibility(View.GONE);
            officialTipView.setVisibility(View.GONE);
        }

        // Writes the clamp back into the feed object itself, so the negative value is gone for
        // every later reader of that feed.
        if (feed.ding_count < 0) {
            feed.ding_count = 0;
        }
        // Shown as liked only when the count is positive and is_ding is 1; for example, a count of
        // 0 with is_ding 1 shows as not liked.
        boolean dinged = feed.ding_count > 0 && feed.is_ding == 1;
        ViewUtils.setLikeCount(dingCountView, feed.ding_count, dinged);
        playCountView.setText(NumberFormatter.formatCount(feed.playNum));

        // 500 is the value getTabTitleResId returns for the first tab; cells in that list hide the
        // play count.
        if (adapter.feedType == 500) {
            playCountView.setVisibility(View.GONE);
        } else {
            playCountView.setVisibility(View.VISIBLE);
        }

        // Padding depends on the position so that cells in different grid columns get their own
        // spacing.
        ViewUtils.setGridPadding(itemView, position);
    }
}
