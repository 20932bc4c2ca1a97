/*
 * Delete button action for a comment's action sheet: it sends the delete request for that comment
 * and stores the returned id on the activity, so the matching DeleteFeedCommentResponse is
 * applied. It then dismisses the sheet that the parent listener stored on the activity.
 */
package com.tencent.oscar.module.comment;

import CALNEBEX.stMetaComment;

import android.view.View;

import com.tencent.oscar.module.chat.FeedRequests;

class CommentDeleteClickListener implements View.OnClickListener {

    final CommentItemClickListener parent;
    final stMetaComment comment;

    CommentDeleteClickListener(CommentItemClickListener parent, stMetaComment comment) {
        this.parent = parent;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        parent.activity.deleteRequestId = FeedRequests.deleteFeedComment(parent.activity.feedId, comment);
        parent.activity.actionDialog.dismiss();
    }
}
