/*
 * Forwards a click on the avatar view to ProfileFragment.onProfileClick. Instances can only be
 * made through the static create factory.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

final class ProfileAvatarClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileAvatarClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileAvatarClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onProfileClick(view);
    }
}
