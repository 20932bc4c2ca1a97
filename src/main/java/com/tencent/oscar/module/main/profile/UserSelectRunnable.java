/*
 * Applies a user loaded by one profile tab on the main thread, but only while the fragment's
 * isActivityAlive check passes. It shows the profile with the fragment's current user and fromMain
 * flag, refreshes the other tabs from this tab's position, then stops the refresh indicator.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.model.User;

class UserSelectRunnable implements Runnable {

    final FragmentUserCallback callback;
    final User user;

    UserSelectRunnable(FragmentUserCallback callback, User user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void run() {
        if (this.callback.parent.fragment.isActivityAlive()) {
            // The field is stored first because showProfile and refreshOtherTabs read it back from the
            // fragment.
            this.callback.parent.fragment.user = user;
            this.callback.parent.fragment.presenter.showProfile(this.callback.parent.fragment.user, this.callback.parent.fragment.currentUser, this.callback.parent.fragment.fromMain);

            // The position tells the fragment which tab supplied the user.
            this.callback.parent.fragment.refreshOtherTabs(this.callback.position, this.callback.parent.fragment.user);
            // The indicator stops only after the profile and the other tabs have been updated.
            this.callback.parent.fragment.presenter.setRefreshing(false);
        }
    }
}
