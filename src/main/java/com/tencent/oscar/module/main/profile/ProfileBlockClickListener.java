package com.tencent.oscar.module.main.profile;

import android.view.View;

/**
 * Forwards a click to ProfileFragment.onFollowersClick. Instances come only from create().
 */
final class ProfileBlockClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileBlockClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileBlockClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onFollowersClick(view);
    }
}
