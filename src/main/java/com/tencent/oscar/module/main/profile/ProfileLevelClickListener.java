package com.tencent.oscar.module.main.profile;

import android.view.View;

/**
 * Forwards a click to ProfileFragment.onLevelClick. Instances come only from create().
 */
final class ProfileLevelClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileLevelClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileLevelClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onLevelClick(view);
    }
}
