/*
 * Runs shortly after hidePanel to swap the keyboard icon back to the emoticon icon that
 * hideKeyboard replaced.
 */
package com.tencent.oscar.module.message.chat;

import android.view.View;

class HidePanelRunnable implements Runnable {
    final ChatBoxFragment owner;

    HidePanelRunnable(ChatBoxFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.btnKeyboard.setVisibility(View.GONE);
        owner.btnEmotion.setVisibility(View.VISIBLE);
    }
}
