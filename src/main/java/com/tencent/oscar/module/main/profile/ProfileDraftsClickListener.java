/*
 * Forwards a click on the drafts entry to ProfileFragment.onDraftsClick. Instances can only be
 * made through the static create factory method.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

final class ProfileDraftsClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileDraftsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileDraftsClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onDraftsClick(view);
    }
}
