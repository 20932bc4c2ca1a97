/*
 * Sets a message row's nickname max width after the row's first layout, so the name fits beside
 * the avatar, message view and video view.
 */
package com.tencent.oscar.module.main.message;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.oscar.base.utils.DeviceUtils;

class NicknameWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MessageViewHolder holder;
    final MessageAdapter adapter;
    final View itemView;

    NicknameWidthListener(MessageViewHolder holder, MessageAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    /**
     * Detaches itself first, through the API 16+ method or its older name, so the width is
     * computed only once.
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

        // Subtracts the laid-out sibling widths and 42dp from the screen width; e.g. 1080 - 120 -
        // 280 - 240 - 126 (density 3) = 314px.
        int nameWidth = width - holder.avatar.getWidth() - holder.messageView.getWidth() - holder.video.getWidth() - DeviceUtils.dpToPx(holder.adapter.context, 42.0F);
        holder.nickname.setMaxWidth(nameWidth);
    }
}
