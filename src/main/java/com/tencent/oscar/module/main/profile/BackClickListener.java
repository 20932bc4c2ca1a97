/*
 * Forwards a click on the profile's back view to ProfileFragment.onBackClick, which calls
 * onBackPressed on the hosting activity when one is attached.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final ProfileFragment profile;

    private BackClickListener(ProfileFragment profile) {
        this.profile = profile;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new BackClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        profile.onBackClick(v);
    }
}
