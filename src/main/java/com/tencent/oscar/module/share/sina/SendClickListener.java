/*
 * Handles the send button. When the activity manages to start the post, this shows a loading
 * dialog and disables the button so the post is not sent twice. When it cannot, authorisation is
 * retried one second later.
 */
package com.tencent.oscar.module.share.sina;

import android.view.View;

import com.tencent.component.utils.UiThreadUtils;
import com.tencent.oscar.R;

class SendClickListener implements View.OnClickListener {
    final ShareSinaActivity activity;

    SendClickListener(ShareSinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sendShare()) {
            activity.showLoading(activity.getString(R.string.share_loading_text));
            activity.submitButton.setEnabled(false);
        } else {
            UiThreadUtils.postDelayed(new RetrySendRunnable(this), 1000L);
        }
    }
}
