/*
 * Stateless dialog button listener, shared as a single instance, that forwards the dialog and the
 * clicked button index to the static onFeedRemovedConfirm.
 */
package com.tencent.oscar.module.feed.detail;

import android.content.DialogInterface;

final class FeedRemovedConfirmListener implements android.content.DialogInterface.OnClickListener {
    /**
     * It holds no activity, so one instance serves every dialog.
     */
    private static final FeedRemovedConfirmListener INSTANCE = new FeedRemovedConfirmListener();

    private FeedRemovedConfirmListener() {
    }

    public static android.content.DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        NewFeedDetailActivity.onFeedRemovedConfirm(dialogInterface, i);
    }
}
