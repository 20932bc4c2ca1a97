/*
 * Handles a long press on a comment row by opening an action sheet stored on the activity: it
 * always has a copy button, plus a delete button when the active account posted the comment. Both
 * buttons get this listener and the comment, and the row index is offset by the list's header
 * count, as for taps.
 */
package com.tencent.oscar.module.comment;

import CALNEBEX.stMetaComment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.widget.dialog.ActionSheet;

class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final CommentActivity activity;

    CommentItemLongClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean result = false;
        if ((activity.comments != null) && !activity.comments.isEmpty()) {
            if (position >= ((ListView) parent).getHeaderViewsCount()) {
                final stMetaComment comment = activity.comments.get(position - ((ListView) parent).getHeaderViewsCount());
                activity.actionDialog = new ActionSheet(activity, false);
                activity.actionDialog.addButton(activity.getResources().getString(R.string.copy), 0, new CopyCommentListener(this, comment));
                if (comment.poster_id.equals(LifePlayApplication.getAccountManager().getActiveAccountId())) {
                    activity.actionDialog.addButton(activity.getResources().getString(R.string.delete), 1, new CommentOptionListener(this, comment));
                }
                activity.actionDialog.setCancelText(activity.getResources().getString(R.string.cancel));
                activity.actionDialog.show();
                // Returning true only when the sheet opened consumes the long press; header rows
                // and an empty list return false, so the press is not consumed.
                result = true;
            }
        }
        return result;
    }
}
