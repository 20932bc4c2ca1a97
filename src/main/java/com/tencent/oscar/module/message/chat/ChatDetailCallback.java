/*
 * Connects the input box to the chat screen: trimmed, non-blank text goes to the activity's send,
 * a hidden panel makes the input frame invisible, and keyboard toggles are ignored.
 */
package com.tencent.oscar.module.message.chat;

import android.text.TextUtils;
import android.view.View;

class ChatDetailCallback implements ChatBoxCallback {
    final ChatDetailActivity owner;

    ChatDetailCallback(ChatDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onKeyboardToggled(boolean visible) {

    }

    @Override
    public void onPanelHidden() {
        owner.inputFrame.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSend(String content) {
        content = content.trim();
        // A blank message is not sent.
        if (!TextUtils.isEmpty(content)) {
            owner.send(content);
        }
    }
}
