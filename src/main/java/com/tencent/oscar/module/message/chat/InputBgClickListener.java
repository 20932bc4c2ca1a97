/*
 * A tap on the background behind the input box closes the keyboard and the emoticon popup but
 * keeps the text row.
 */
package com.tencent.oscar.module.message.chat;

import android.view.View;

class InputBgClickListener implements View.OnClickListener {
    final ChatDetailActivity owner;

    InputBgClickListener(ChatDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.chatBoxFragment.closePanel();
    }
}
