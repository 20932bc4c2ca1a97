/*
 * Forwards a click on the level screen's back view to the activity's onBackClick; instances are
 * built only through the static create method.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

final class UserLevelBackClickListener implements View.OnClickListener {
    private final UserLevelActivity activity;

    private UserLevelBackClickListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserLevelActivity activity) {
        return new UserLevelBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
