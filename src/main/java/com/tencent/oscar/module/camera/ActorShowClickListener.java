/*
 * Adapts a click on any view into a call to the activity's onDefaultPlayerClick, passing the
 * clicked view along; create is the only way to build one.
 */
package com.tencent.oscar.module.camera;

import android.view.View;

final class ActorShowClickListener implements View.OnClickListener {
    private final ActorShowActivity activity;

    private ActorShowClickListener(ActorShowActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ActorShowActivity activity) {
        return new ActorShowClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onDefaultPlayerClick(v);
    }
}
