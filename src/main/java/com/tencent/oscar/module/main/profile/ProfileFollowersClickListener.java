/*
 * Forwards a click on the followers entry to ProfileFragment.onFollowersClick. Instances can only
 * be made through the static create factory method.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

final class ProfileFollowersClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileFollowersClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileFollowersClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onFollowersClick(view);
    }
}
