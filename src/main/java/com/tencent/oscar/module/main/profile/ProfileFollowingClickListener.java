/*
 * Forwards a click on the following entry to ProfileFragment.onFollowingClick. Instances can only
 * be made through the static create factory method.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

final class ProfileFollowingClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileFollowingClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileFollowingClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onFollowingClick(view);
    }
}
