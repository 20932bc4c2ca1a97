/*
 * Click handler that hands off to the user list screen's checkLoginAndLoad.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final UserListActivity activity;

    RefreshClickListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkLoginAndLoad();
    }
}
