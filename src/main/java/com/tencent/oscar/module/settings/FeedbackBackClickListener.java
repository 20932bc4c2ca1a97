/*
 * Sends the back button of FeedbackActivity to onBackPressed, so it behaves like the system back
 * key.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackBackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
