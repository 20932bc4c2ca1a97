/*
 * Limits the nickname width of a flower row once its views have been laid out, leaving room for
 * the avatar, message view and video view.
 */
package com.tencent.oscar.module.main.message;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.oscar.base.utils.DeviceUtils;

class FlowerNicknameWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MessageViewHolder holder;
    final MessageAdapter adapter;
    final View itemView;

    FlowerNicknameWidthListener(MessageViewHolder holder, MessageAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    /**
     * Removes itself before measuring, picking the API 16+ method or the older name, so later
     * layouts don't recompute the cap.
     */
    @Override
    public void onGlobalLayout() {
        // CHECKSTYLE:OFF
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // CHECKSTYLE:ON
            itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            // CHECKSTYLE:OFF
            itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // CHECKSTYLE:ON
        }
        int width = DeviceUtils.getScreenWidth(holder.adapter.context);

        // Widths are measured values only after layout; e.g. 720 - 100 - 200 - 150 - 84 (42dp at
        // density 2) gives 186px.
        int nameWidth = width - holder.avatar.getWidth() - holder.messageView.getWidth() - holder.video.getWidth() - DeviceUtils.dpToPx(holder.adapter.context, 42.0F);
        holder.nickname.setMaxWidth(nameWidth);
    }
}
