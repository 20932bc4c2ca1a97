/*
 * Click handler for the delete option in a comment's action dialog. It sends a delete request for
 * this comment on the owner activity's feed, keeps the returned id in deleteRequestId, then
 * dismisses the dialog.
 */
package com.tencent.oscar.module.comment;

import CALNEBEX.stMetaComment;

import android.view.View;

import com.tencent.oscar.module.chat.FeedRequests;

class CommentOptionListener implements View.OnClickListener {
    final stMetaComment comment;

    final CommentItemLongClickListener owner;

    CommentOptionListener(CommentItemLongClickListener owner, stMetaComment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        owner.activity.deleteRequestId = FeedRequests.deleteFeedComment(owner.activity.feedId, comment);
        owner.activity.actionDialog.dismiss();
    }
}
