/*
 * Confirms turning authorization off: it sends false through UserApi.setChainAuthStatus and
 * unchecks the box right away, without waiting for a server reply.
 */
package com.tencent.oscar.module.settings;

import android.content.DialogInterface;

import com.tencent.oscar.module.chat.UserApi;

class WechatAuthDisableListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    WechatAuthDisableListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserApi.setChainAuthStatus(false);
        activity.wechatAuthCheckBox.setChecked(false);
    }
}
