/*
 * Finishes the given CommentActivity when the dialog it is attached to is dismissed, however the
 * dismissal happens.
 */
package com.tencent.oscar.module.comment;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final CommentActivity activity;

    FinishOnDismissListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
