package com.tencent.oscar.module.main.profile;

import android.view.View;

/**
 * Forwards a click to ProfileFragment.onDraftsClick. Instances come only from create().
 */
final class ProfileEditClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileEditClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileEditClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onDraftsClick(view);
    }
}
