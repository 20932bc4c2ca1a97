/*
 * Reveals the app name, both login buttons and the auth bar once showGuide's delay has passed,
 * then starts an update check through AuthFragment.checkUpdate.
 */
package com.tencent.oscar.module.main.auth;

import android.view.View;

class ShowViewsRunnable implements Runnable {
    final AuthFragment fragment;

    ShowViewsRunnable(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.appNameView.setVisibility(View.VISIBLE);
        fragment.qqAuthButton.setVisibility(View.VISIBLE);
        fragment.wechatAuthButton.setVisibility(View.VISIBLE);
        fragment.authBar.setVisibility(View.VISIBLE);
        fragment.checkUpdate();
    }
}
