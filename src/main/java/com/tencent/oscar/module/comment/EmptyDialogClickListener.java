/*
 * Dialog button handler that does nothing on click; the activity it is given is stored but never
 * read.
 */
package com.tencent.oscar.module.comment;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final CommentActivity activity;

    EmptyDialogClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
