/*
 * Forwards clicks to the activity's onLeftPlayerClick with the clicked view; it mirrors
 * RightPlayerClickListener, which routes to onRightPlayerClick instead.
 */
package com.tencent.oscar.module.camera;

import android.view.View;

final class LeftPlayerClickListener implements View.OnClickListener {
    private final ActorShowActivity activity;

    private LeftPlayerClickListener(ActorShowActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ActorShowActivity activity) {
        return new LeftPlayerClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onLeftPlayerClick(v);
    }
}
