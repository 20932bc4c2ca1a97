/*
 * Caps the nickname width of a greeting row on its first global layout, leaving room for the
 * avatar and message view only.
 */
package com.tencent.oscar.module.main.message;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.oscar.base.utils.DeviceUtils;

class GreetingNicknameWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MessageViewHolder holder;
    final MessageAdapter adapter;
    final View itemView;

    GreetingNicknameWidthListener(MessageViewHolder holder, MessageAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    /**
     * Removes itself before measuring, using the API 16+ call or the older one, so the cap is set
     * once.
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

        // greeting items have no video thumbnail
        int nameWidth = width - holder.avatar.getWidth() - holder.messageView.getWidth() - DeviceUtils.dpToPx(holder.adapter.context, 42.0F);
        // With screen 1080, avatar 150, message 300 and 42dp at density 3 (126px), the nickname
        // may be at most 504px wide.
        holder.nickname.setMaxWidth(nameWidth);
    }
}
