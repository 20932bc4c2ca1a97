/*
 * Positive-button handler of the remove-from-blacklist alert. It sends the removal for the
 * fragment's person without keeping the returned value, then dismisses the action sheet.
 */
package com.tencent.oscar.module.main.profile;

import android.content.DialogInterface;

import com.tencent.oscar.module.chat.UserApi;

class ConfirmRemoveBlackListListener implements DialogInterface.OnClickListener {
    final RemoveBlackListClickListener parent;

    ConfirmRemoveBlackListListener(RemoveBlackListClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 发请求取消拉黑
        UserApi.removeFromBlacklist(parent.fragment.getPersonId());

        // Here dialog is the action sheet held by the parent, not the alert that was clicked.
        parent.dialog.dismiss();
    }
}
