/*
 * Forwards a click on the profile background view to ProfileFragment.onBackgroundClick. Instances
 * can only be made through the static create factory.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

final class ProfileBackgroundClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileBackgroundClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileBackgroundClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onBackgroundClick(view);
    }
}
