/*
 * The fragment reference is held for as long as the view keeps this listener. The clicked view is
 * passed through unchanged.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

/**
 * Forwards a click to ProfileFragment.onSettingsClick. Instances come only from create().
 */
final class ProfileSettingsClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private ProfileSettingsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callers receive only the View.OnClickListener type, so the concrete class stays
     * package-internal.
     */
    public static View.OnClickListener create(ProfileFragment fragment) {
        return new ProfileSettingsClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onSettingsClick(view);
    }
}
