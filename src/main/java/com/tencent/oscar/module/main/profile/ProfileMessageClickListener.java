package com.tencent.oscar.module.main.profile;

import android.view.View;

/**
 * Forwards a click to ProfileFragment.onBackgroundClick. Instances come only from create().
 */
final class ProfileMessageClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileMessageClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileMessageClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onBackgroundClick(view);
    }
}
