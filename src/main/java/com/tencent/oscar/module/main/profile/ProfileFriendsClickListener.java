/*
 * Forwards a click on the friends entry to ProfileFragment.onFriendsClick. Instances can only be
 * made through the static create factory method.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

final class ProfileFriendsClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileFriendsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileFriendsClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onFriendsClick(view);
    }
}
