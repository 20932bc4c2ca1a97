/*
 * Wires each profile tab fragment to ProfileFragment as the pager creates it. Only ProfilePage
 * instances get their user, result and action callbacks; other fragments are left unchanged.
 */
package com.tencent.oscar.module.main.profile;

import android.support.v4.app.Fragment;

import com.tencent.oscar.module.main.profile.page.ProfilePage;
import com.tencent.oscar.module_ui.pager.FragmentListener;

class FragmentAttachListener implements FragmentListener {

    final ProfileFragment fragment;

    FragmentAttachListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentCreated(int position, Fragment page) {
        // The position is captured per page so that FragmentUserCallback can later tell
        // refreshOtherTabs which tab produced the user.
        if (page instanceof ProfilePage) {
            ((ProfilePage) page).setUserCallback(new FragmentUserCallback(this, position));
            ((ProfilePage) page).setResultCallback(new FragmentResultCallback(this));
            ((ProfilePage) page).setActionCallback(new RefreshCallback(this));
        }

    }
}
