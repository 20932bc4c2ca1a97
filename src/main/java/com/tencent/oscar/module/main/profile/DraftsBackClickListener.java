/*
 * Forwards a click to DraftsActivity.onBackClick. The private constructor makes create() the only
 * way to obtain one.
 */
package com.tencent.oscar.module.main.profile;

import android.view.View;

final class DraftsBackClickListener implements View.OnClickListener {

    private final DraftsActivity activity;

    private DraftsBackClickListener(DraftsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DraftsActivity activity) {
        return new DraftsBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick(view);
    }
}
