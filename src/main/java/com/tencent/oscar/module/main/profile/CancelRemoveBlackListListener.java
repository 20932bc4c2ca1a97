/*
 * Negative-button handler of the remove-from-blacklist alert. It performs no work, and unlike the
 * confirm path it leaves the action sheet undismissed.
 */
package com.tencent.oscar.module.main.profile;

import android.content.DialogInterface;

class CancelRemoveBlackListListener implements DialogInterface.OnClickListener {

    final RemoveBlackListClickListener parent;

    CancelRemoveBlackListListener(RemoveBlackListClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 什么也不做
    }
}
