package com.tencent.oscar.module.main.profile;

import android.view.View;

/**
 * Forwards a click to ProfileFragment.onMoreClick. Instances come only from create().
 */
final class ProfileMoreClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileMoreClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileMoreClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onMoreClick(view);
    }
}
