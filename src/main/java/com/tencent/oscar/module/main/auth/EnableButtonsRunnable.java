/*
 * Re-enables both login buttons when the 2000 ms block set by AuthFragment.disableAuthButtons
 * ends.
 */
package com.tencent.oscar.module.main.auth;

class EnableButtonsRunnable implements Runnable {
    final AuthFragment fragment;

    EnableButtonsRunnable(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.qqAuthButton.setClickable(true);
        fragment.wechatAuthButton.setClickable(true);
    }
}
