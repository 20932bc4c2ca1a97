/*
 * When the emoticon popup closes, hides the placeholder that reserved the popup's height under the
 * input row, so that space collapses.
 */
package com.tencent.oscar.module.message.chat;

import android.view.View;
import android.widget.PopupWindow;

class ChatBoxDismissListener implements PopupWindow.OnDismissListener {
    final ChatBoxFragment owner;

    ChatBoxDismissListener(ChatBoxFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.emoPanelHolder.setVisibility(View.GONE);
    }
}
