/*
 * Routes a click on the close control to the activity's onPlayerDialogClose, passing the clicked
 * view; the listener holds nothing but the activity.
 */
package com.tencent.oscar.module.camera;

import android.view.View;

final class PlayerDialogCloseListener implements View.OnClickListener {
    private final ActorShowActivity activity;

    private PlayerDialogCloseListener(ActorShowActivity activity) {this.activity = activity;}

    public static View.OnClickListener create(ActorShowActivity activity) {
        return new PlayerDialogCloseListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onPlayerDialogClose(v);
    }
}
