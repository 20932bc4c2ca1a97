/*
 * Binds one stMetaFeed into a cell of the two-column feed grid. It picks a cover and a title with
 * fallbacks, then fills the image, count and avatar views through the chained CommonViewHolder
 * setters. The recommend badge is shown or hidden from the feed's flags, and the cell is padded by
 * the parity of its position so that the two columns share one divider gap.
 */
package com.tencent.oscar.module.feedlist;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaUgcImage;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.module_ui.holder.CommonViewHolder;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.NumberFormatter;
import com.tencent.oscar.utils.ViewUtils;

public class FeedGridItemHolder extends CommonViewHolder<stMetaFeed> {

    public FeedGridItemHolder(ViewGroup parent) {
        super(parent, R.layout.feedlist_feed_grid_item_layout);
    }

    @Override
    public void bindItem(stMetaFeed data, int position) {
        // Stays empty when the feed has no images or its first image is null, so Uri.parse gets an
        // empty string, never null.
        String coverUrl = "";
        if (!ListUtils.isEmpty(data.images)) {
            stMetaUgcImage image = data.images.get(0);
            if (image != null) {
                coverUrl = image.url;
            }
        }
        String materialName = data.material_desc;
        // An empty or null material_desc falls back to the feed's wording.
        if (TextUtils.isEmpty(materialName)) {
            materialName = data.wording;
        }

        ViewUtils.applyAspectRatio((SimpleDraweeView) findView(R.id.feedlist_feed_grid_simple_drawee_view), -1);


        setImageUri(R.id.feedlist_feed_grid_simple_drawee_view, Uri.parse(coverUrl))
                .setText2(R.id.feedlist_feed_grid_title, materialName)
                .setText2(R.id.feedlist_feed_grid_played_count, NumberFormatter.formatCount(data.playNum))
                .setImageUri(R.id.avatar, Uri.parse(data.poster.avatar))
                .setText2(R.id.feedlist_feed_grid_liked_count, NumberFormatter.formatCount(data.ding_count))
        ;
        if (FeedFlags.isRichFlagBit0Set(data)){
            findView(R.id.feedlist_feed_grid_recommend).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.feedlist_feed_grid_recommend).setVisibility(View.GONE);
        }

        int dividerWidth = LifePlayApplication.get().getResources().getDimensionPixelSize(R.dimen.feed_grid_list_divider);
        int leftPadding;
        int rightPadding;
        // Odd positions take half the divider on the left and even ones on the right. With a 10px
        // divider, cells 0 and 1 get right 5 and left 5, which add up to a 10px gap, and every
        // cell gets a full 10px bottom pad.
        if (position % 2 == 1) {
            leftPadding = dividerWidth / 2;
            rightPadding = 0;
        } else {
            leftPadding = 0;
            rightPadding = dividerWidth / 2;
        }
        itemView.setPadding(leftPadding, 0, rightPadding, dividerWidth);
        itemView.setBackgroundResource(R.color.color_c1);
    }

}
