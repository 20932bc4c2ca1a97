/*
 * Copies a comment's wording to the system clipboard as plain text with an empty label. After that
 * it dismisses the owner activity's action dialog.
 */
package com.tencent.oscar.module.comment;

import CALNEBEX.stMetaComment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

class CopyCommentListener implements View.OnClickListener {
    final stMetaComment comment;

    final CommentItemLongClickListener owner;

    CopyCommentListener(CommentItemLongClickListener owner, stMetaComment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // If no clipboard service is returned, nothing is copied and the dialog stays open.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("", comment.wording);
            clipboard.setPrimaryClip(clip);
            owner.activity.actionDialog.dismiss();
        }
    }
}
