/*
 * Positive-button handler of the add-to-blacklist alert. It sends the blacklist request for the
 * fragment's person, records the request id on the fragment, then closes the action sheet.
 */
package com.tencent.oscar.module.main.profile;

import android.content.DialogInterface;

import com.tencent.oscar.module.chat.UserApi;

class ConfirmAddBlackListListener implements DialogInterface.OnClickListener {

    final AddBlackListClickListener parent;

    ConfirmAddBlackListListener(AddBlackListClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 发请求拉黑
        String personId = parent.fragment.getPersonId();
        parent.fragment.blackListRequestId = UserApi.addToBlacklist(personId);

        // 关闭弹窗
        parent.dialog.dismiss();
    }
}
