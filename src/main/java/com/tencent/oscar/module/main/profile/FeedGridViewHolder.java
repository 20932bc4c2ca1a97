/*
 * Holds the views of one grid cell and fills them from a feed: the first image becomes the cover,
 * the material description or else the wording becomes the title, and the play count is formatted
 * for display. A null feed turns the cell into a blank placeholder with another background.
 * Because holders are recycled, bind makes everything visible again before it shows real data.
 */
package com.tencent.oscar.module.main.profile;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaUgcImage;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.CollectionUtils;
import com.tencent.oscar.utils.NumberFormatter;
import com.tencent.oscar.utils.ViewUtils;

public class FeedGridViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView coverImage;
    private TextView titleView;
    private TextView playCountView;
    private View maskView;

    public FeedGridViewHolder(View itemView) {
        super(itemView);
        this.coverImage = itemView.findViewById(R.id.profile_feed_grid_simple_drawee_view);
        this.titleView = itemView.findViewById(R.id.profile_feed_grid_title);
        this.playCountView = itemView.findViewById(R.id.profile_feed_grid_played_count);
        this.maskView = itemView.findViewById(R.id.mask);
    }

    private void hideContent() {
        this.coverImage.setVisibility(View.INVISIBLE);
        this.titleView.setVisibility(View.INVISIBLE);
        this.playCountView.setVisibility(View.INVISIBLE);
        this.maskView.setVisibility(View.INVISIBLE);
        this.itemView.setBackgroundResource(R.color.color_c3);
    }

    private void showContent() {
        // The ratio for -1 is applied first; bind then applies the ratio for the feed's type.
        ViewUtils.applyAspectRatio(coverImage, -1);
        this.coverImage.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.VISIBLE);
        this.playCountView.setVisibility(View.VISIBLE);
        this.maskView.setVisibility(View.VISIBLE);
        this.itemView.setBackgroundResource(R.color.color_c1);
    }

    final void bind(stMetaFeed feed, int position) {
        if (feed == null) {
            hideContent();
        } else {
            showContent();
            ViewUtils.applyAspectRatio(coverImage, feed.type);
            stMetaUgcImage ugcImage;
            // The cover URL is empty when the feed has no images or its first image is null; only
            // the first image is used.
            String coverUrl = CollectionUtils.isEmpty(feed.images) || (ugcImage = feed.images.get(0)) == null ? "" : ugcImage.url;
            coverImage.setImageURI(Uri.parse(coverUrl));
            String titleText = feed.material_desc;
            if (TextUtils.isEmpty(titleText)) {
                titleText = feed.wording;
            }
            titleView.setText(titleText);
            playCountView.setText(NumberFormatter.formatCount(feed.playNum));
            // Padding depends on position, so the caller must pass the real list index.
            ViewUtils.setGridPadding(itemView, position);
        }

    }
}
