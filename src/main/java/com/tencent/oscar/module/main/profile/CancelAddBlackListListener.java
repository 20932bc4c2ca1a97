/*
 * Negative-button handler of the add-to-blacklist alert. It does nothing itself, so the action
 * sheet stays open while the alert closes on the click.
 */
package com.tencent.oscar.module.main.profile;

import android.content.DialogInterface;

class CancelAddBlackListListener implements DialogInterface.OnClickListener {
    final AddBlackListClickListener parent;

    CancelAddBlackListListener(AddBlackListClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 什么也不做
    }
}
