package com.tencent.oscar.module.main.profile;

import android.view.View;

/**
 * Forwards a click to ProfileFragment.onFriendsClick. Instances come only from create().
 */
final class ProfileRemarkClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileRemarkClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileRemarkClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onFriendsClick(view);
    }
}
