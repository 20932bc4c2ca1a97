package com.tencent.oscar.module.main.profile;

import android.view.View;

/**
 * Forwards a click to ProfileFragment.onFollowingClick. Instances come only from create().
 */
final class ProfileReportClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileReportClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileReportClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onFollowingClick(view);
    }
}
