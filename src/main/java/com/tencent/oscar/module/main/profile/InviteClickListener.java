/*
 * Opens the user list screen's invite share flow when the attached view is clicked.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

class InviteClickListener implements View.OnClickListener {

    final UserListActivity activity;

    InviteClickListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showInviteShare();
    }
}
