/*
 * On a WeChat button tap, blocks both buttons for 2000 ms and sends the WeChat login request
 * through AuthFragment.authWechat.
 */
package com.tencent.oscar.module.main.auth;

import android.view.View;

import com.tencent.oscar.base.utils.LogUtils;

class WechatAuthClickListener implements View.OnClickListener {
    final AuthFragment fragment;

    WechatAuthClickListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LogUtils.i("AuthFragment", "click WeChat Auth Button");
        fragment.disableAuthButtons();
        fragment.authWechat();
    }
}
