/*
 * Forwards taps on share buttons to ShareDialog.onShareItemClick with the tapped position.
 * Instances come only from create, because the constructor is private.
 */
package com.tencent.oscar.module.share.dialog;

import android.view.View;

final class DialogItemClickListener implements ItemClickListener {
    private final ShareDialog dialog;

    private DialogItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View v, int position) {
        dialog.onShareItemClick(v, position);
    }

    public static ItemClickListener create(ShareDialog shareDialog) {
        return new DialogItemClickListener(shareDialog);
    }
}
