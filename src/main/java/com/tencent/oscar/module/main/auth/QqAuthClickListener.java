/*
 * On a QQ button tap, blocks both buttons for 2000 ms, then starts QQ OAuth through
 * AuthFragment.authQQ.
 */
package com.tencent.oscar.module.main.auth;

import android.view.View;

import com.tencent.oscar.base.utils.LogUtils;

class QqAuthClickListener implements View.OnClickListener {
    final AuthFragment fragment;

    QqAuthClickListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LogUtils.i("AuthFragment", "click QQ Auth Button");
        fragment.disableAuthButtons();
        fragment.authQQ();
    }
}
