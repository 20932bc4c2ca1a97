/*
 * Forwards clicks to the activity's onRightPlayerClick with the clicked view, the counterpart of
 * LeftPlayerClickListener; instances come only from create.
 */
package com.tencent.oscar.module.camera;

import android.view.View;

final class RightPlayerClickListener implements View.OnClickListener {
    private final ActorShowActivity activity;

    private RightPlayerClickListener(ActorShowActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ActorShowActivity activity) {
        return new RightPlayerClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onRightPlayerClick(v);
    }
}
