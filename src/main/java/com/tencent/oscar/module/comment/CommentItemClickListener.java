/*
 * Handles a tap on a comment row: a comment by someone else starts a reply, while the user's own
 * comment opens an action sheet whose one delete button is backed by CommentDeleteClickListener.
 * The sheet is stored on the activity so that the delete listener can dismiss it.
 */
package com.tencent.oscar.module.comment;

import CALNEBEX.stMetaComment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.widget.dialog.ActionSheet;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final CommentActivity activity;

    CommentItemClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((activity.comments != null) && !activity.comments.isEmpty()) {
            // List positions count header rows first: with one header, position 3 maps to comments
            // index 2, and taps on headers do nothing.
            if (position >= ((ListView) parent).getHeaderViewsCount()) {
                final stMetaComment comment = activity.comments.get(position - ((ListView) parent).getHeaderViewsCount());
                if (!comment.poster_id.equals(LifePlayApplication.getAccountManager().getActiveAccountId())) {
                    activity.startReply(comment);
                } else {
                    activity.actionDialog = new ActionSheet(activity, false);
                    activity.actionDialog.addButton(activity.getResources().getString(R.string.delete), 1, new CommentDeleteClickListener(this, comment));
                    activity.actionDialog.setCancelText(activity.getResources().getString(R.string.cancel));
                    activity.actionDialog.show();
                }
            }
        }
    }
}
