/*
 * Renders one topic feed cell: bind either hides every child for a null feed or fills in cover,
 * badge, like count and play count. The holder reads clickListener, fromType and topFeeds from its
 * TopicGridAdapter, and the tap listener set in the constructor routes back through onItemClicked.
 */
package com.tencent.oscar.module.topic;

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
import com.tencent.oscar.base.utils.CollectionUtils;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.NumberFormatter;
import com.tencent.oscar.utils.ViewUtils;

public class TopicGridViewHolder extends RecyclerView.ViewHolder {
    final TopicGridAdapter adapter;
    private SimpleDraweeView coverView;
    private TextView dingCountView;
    private ImageView labelView;
    private View maskView;
    private TextView playCountView;

    public TopicGridViewHolder(TopicGridAdapter topicGridAdapter, View itemView) {
        super(itemView);
        this.adapter = topicGridAdapter;
        this.coverView = (SimpleDraweeView) itemView.findViewById(R.id.discovery_feed_grid_simple_drawee_view);
        this.dingCountView = (TextView) itemView.findViewById(R.id.topic_feed_grid_text_2);
        this.playCountView = (TextView) itemView.findViewById(R.id.topic_feed_grid_text_3);
        this.maskView = itemView.findViewById(R.id.mask);
        this.labelView = (ImageView) itemView.findViewById(R.id.feed_label);
        itemView.setOnClickListener(TopicGridClickListener.create(this));
    }

    /**
     * The reported position comes from getAdapterPosition, which RecyclerView returns as
     * NO_POSITION while the item has no settled position; taps are dropped when no
     * ItemClickListener was given.
     */
    final void onItemClicked(View v) {
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * Used for null feeds: views become INVISIBLE rather than GONE, so the cell keeps its size and
     * only its background colour changes.
     */
    private void hideItem() {
        this.coverView.setVisibility(View.INVISIBLE);
        this.maskView.setVisibility(View.INVISIBLE);
        this.dingCountView.setVisibility(View.INVISIBLE);
        this.playCountView.setVisibility(View.INVISIBLE);
        this.labelView.setVisibility(View.INVISIBLE);
        this.itemView.setBackgroundResource(R.color.color_c3);
    }

    private void showItem() {
        ViewUtils.applyAspectRatio(this.coverView, -1);
        this.coverView.setVisibility(View.VISIBLE);
        this.maskView.setVisibility(View.VISIBLE);
        this.dingCountView.setVisibility(View.VISIBLE);
        this.playCountView.setVisibility(View.VISIBLE);
        this.labelView.setVisibility(View.VISIBLE);
        this.itemView.setBackgroundResource(R.color.color_c1);
    }

    final void bind(stMetaFeed metaFeed, int adapterPosition) {
        if (metaFeed == null) {
            hideItem();
            return;
        }
        showItem();
        ViewUtils.applyAspectRatio(this.coverView, metaFeed.type);
        String url = "";
        // Only the first image is used for the cover; with no images or a null first entry the URL
        // stays empty.
        if (!CollectionUtils.isEmpty(metaFeed.images)) {
            stMetaUgcImage metaUgcImage = metaFeed.images.get(0);
            if (metaUgcImage != null) {
                url = metaUgcImage.url;
            }
        }
        this.coverView.setImageURI(Uri.parse(url));
        // The flag check wins over rank badges: a flagged feed always shows the official icon,
        // even if it is also pinned.
        if (FeedFlags.isRichFlagBit1Set(metaFeed)) {
            this.labelView.setVisibility(View.VISIBLE);
            this.labelView.setImageResource(R.drawable.icon_subject_official);
        } else {
            // The first three pinned feeds get a rank badge
            if (adapter.topFeeds.contains(metaFeed)) {
                labelView.setVisibility(View.VISIBLE);
                // indexOf picks the badge: a feed at topFeeds index 1 gets icon_subject_2, while
                // index 3 or later hides the label.
                switch (adapter.topFeeds.indexOf(metaFeed)) {
                    case 0:
                        labelView.setImageResource(R.drawable.icon_subject_1);
                        break;
                    case 1:
                        labelView.setImageResource(R.drawable.icon_subject_2);
                        break;
                    case 2:
                        labelView.setImageResource(R.drawable.icon_subject_3);
                        break;
                    default:
                        labelView.setVisibility(View.GONE);
                        break;
                }
            } else {
                labelView.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(metaFeed.material_desc)) {
            String wording = metaFeed.wording;
        }
        // Negative like counts are clamped to 0 on the feed object itself, so the change persists
        // for later binds and other users of that feed.
        if (metaFeed.ding_count < 0) {
            metaFeed.ding_count = 0;
        }
        // The liked state shows only with a positive count and is_ding equal to 1, so a count of 0
        // never shows as liked.
        ViewUtils.setLikeCount(this.dingCountView, metaFeed.ding_count, metaFeed.ding_count > 0 && metaFeed.is_ding == 1);
        this.playCountView.setText(NumberFormatter.formatCount(metaFeed.playNum));
        // When the adapter's fromType is 300 the play count is hidden, after its text has already
        // been set.
        if (adapter.fromType == 300) {
            playCountView.setVisibility(View.GONE);
        } else {
            playCountView.setVisibility(View.VISIBLE);
        }
        ViewUtils.setGridPadding(this.itemView, adapterPosition);
    }
}
