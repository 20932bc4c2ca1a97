/*
 * Passes the opposite of the authorization checkbox's current state to
 * SettingsActivity.onWechatAuthChanged, because the disabled checkbox cannot toggle itself.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

class WechatAuthClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    WechatAuthClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onWechatAuthChanged(!activity.wechatAuthCheckBox.isChecked());
    }
}
