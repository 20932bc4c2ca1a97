/*
 * Click handler for the delete entry in the chat action sheet; a click only dismisses the sheet
 * and leaves the chat list unchanged.
 */
package com.tencent.oscar.module.message.chat;

import android.view.View;

import com.tencent.oscar.widget.dialog.ActionSheet;

class DeleteChatClickListener implements View.OnClickListener {
    final ChatDetailActivity owner;
    final ActionSheet dialog;

    DeleteChatClickListener(ChatDetailActivity owner,
            ActionSheet dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
