package com.tencent.oscar.module.main.profile;

import android.view.View;

/**
 * Back-button handler that forwards the click to UserLevelActivity.onBackClick.
 */
final class UserLevelClickListener implements View.OnClickListener {
    private final UserLevelActivity activity;

    private UserLevelClickListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserLevelActivity activity) {
        return new UserLevelClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
