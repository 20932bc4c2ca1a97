/*
 * Holds the views of one feed grid cell and fills them from a feed on each bind. A null feed hides
 * every child and switches the background colour. A real feed first makes everything visible, then
 * sets the cover, the official or rank badge, the title, the like and play counts, and the grid
 * padding for its position. The ranked list is read from the owning adapter on every bind, so the
 * badges follow that list's current order.
 */
package com.tencent.oscar.module.discovery.vm.impl.topic;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaUgcImage;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.NumberFormatter;
import com.tencent.oscar.utils.ViewUtils;

public class FeedGridViewHolder extends RecyclerView.ViewHolder {

    final FeedGridAdapter adapter;
    private SimpleDraweeView coverView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView playCountView;
    private View maskView;
    private ImageView officialTipView;
    private ImageView rankTipView;

    public FeedGridViewHolder(FeedGridAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        coverView = view.findViewById(R.id.discovery_feed_grid_simple_drawee_view);
        titleView = view.findViewById(R.id.discovery_feed_grid_text_1);
        subtitleView = view.findViewById(R.id.discovery_feed_grid_text_2);
        playCountView = view.findViewById(R.id.discovery_feed_grid_text_3);

        maskView = view.findViewById(R.id.mask);
        officialTipView = view.findViewById(R.id.official_tip);
        rankTipView = view.findViewById(R.id.rank_tip);

        // One listener is created per holder, and it looks up the position at click time, so
        // recycling the holder needs no new listener.
        view.setOnClickListener(new FeedGridClickListener(this, adapter));
    }

    /**
     * INVISIBLE rather than GONE keeps each child's layout space, so an empty cell has the same
     * size as a filled one.
     */
    private void hideViews() {
        coverView.setVisibility(View.INVISIBLE);
        maskView.setVisibility(View.INVISIBLE);

        titleView.setVisibility(View.INVISIBLE);
        subtitleView.setVisibility(View.INVISIBLE);
        playCountView.setVisibility(View.INVISIBLE);

        officialTipView.setVisibility(View.INVISIBLE);
        rankTipView.setVisibility(View.INVISIBLE);

        itemView.setBackgroundResource(R.color.color_c3);
    }

    private void showViews() {
        // bind calls applyAspectRatio again with the feed type right after this, so that value is
        // the one that stays on a filled cell.
        ViewUtils.applyAspectRatio(coverView, -1);
        coverView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);

        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        playCountView.setVisibility(View.VISIBLE);

        officialTipView.setVisibility(View.VISIBLE);
        rankTipView.setVisibility(View.VISIBLE);

        itemView.setBackgroundResource(R.color.color_c1);
    }

    final void bind(stMetaFeed feed, int position) {
        if (feed == null) {
            hideViews();
        } else {
            showViews();
            ViewUtils.applyAspectRatio(coverView, feed.type);

            // With no images, or a null first image, the cover URL stays empty.
            String coverUrl = "";
            if (!ListUtils.isEmpty(feed.images)) {
                stMetaUgcImage cover = feed.images.get(0);
                if (cover != null) {
                    coverUrl = cover.url;
                }
            }
            coverView.setImageURI(Uri.parse(coverUrl));

            // The official flag takes priority: a feed that is both flagged and ranked shows only
            // the official badge.
            if (FeedFlags.isRichFlagBit1Set(feed)) {
                // 标记官方视频
                rankTipView.setVisibility(View.GONE);
                officialTipView.setVisibility(View.VISIBLE);
            } else if (adapter.rankFeeds.contains(feed)) {
                // 显示排名
                rankTipView.setVisibility(View.VISIBLE);
                officialTipView.setVisibility(View.GONE);
                // indexOf matches the same way contains did. Index 0, 1 and 2 select the top-1,
                // top-2 and top-3 badges, and any higher index leaves the view's current image in
                // place.
                switch (adapter.rankFeeds.indexOf(feed)) {
                    case 0:
                        rankTipView.setImageResource(R.drawable.ic_feed_rank_top_1_tip);
                        break;
                    case 1:
                        rankTipView.setImageResource(R.drawable.ic_feed_rank_top_2_tip);
                        break;
                    case 2:
                        rankTipView.setImageResource(R.drawable.ic_feed_rank_top_3_tip);
                        break;
                }
            } else {
                rankTipView.setVisibility(View.GONE);
                officialTipView.setVisibility(View.GONE);
            }

            String title = feed.material_desc;
            // Falls back to wording when the material description is null or empty.
            if (TextUtils.isEmpty(title)) {
                title = feed.wording;
            }
            titleView.setText(title);
            // Negative like counts are clamped to zero in the feed object itself, not only in what
            // is displayed.
            if (feed.ding_count < 0) {
                feed.ding_count = 0;
            }
            // The liked state shows only when the count is positive and is_ding is 1, for example
            // a count of 0 with is_ding 1 shows as not liked.
            ViewUtils.setLikeCount(subtitleView, feed.ding_count, feed.ding_count > 0 && feed.is_ding == 1);
            playCountView.setText(NumberFormatter.formatCount(feed.playNum));

            ViewUtils.setGridPadding(itemView, position);
        }

    }
}
