/*
 * Forwards clicks to the user list screen's onBackClick; instances come only from the create
 * factory because the constructor is private.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

final class UserListBackClickListener implements View.OnClickListener {

    private final UserListActivity activity;

    private UserListBackClickListener(UserListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final UserListActivity activity) {
        return new UserListBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
