/*
 * Dismiss listener that routes a dialog's dismissal to the activity's onFeedRemovedDismiss and
 * passes it the dialog itself.
 */
package com.tencent.oscar.module.feed.detail;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final NewFeedDetailActivity activity;

    private DialogDismissListener(NewFeedDetailActivity newFeedDetailActivity) {
        this.activity = newFeedDetailActivity;
    }

    /**
     * Each call returns a new instance tied to the given activity.
     */
    public static DialogInterface.OnDismissListener create(NewFeedDetailActivity newFeedDetailActivity) {
        return new DialogDismissListener(newFeedDetailActivity);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.onFeedRemovedDismiss(dialogInterface);
    }
}
