/*
 * Turns a dialog dismissal into a call to the activity's onPlayerChooseDismiss with the dismissed
 * dialog. The private constructor leaves create as the only factory, and each call returns a new
 * instance.
 */
package com.tencent.oscar.module.camera;

import android.content.DialogInterface;

final class ActorShowDismissListener implements DialogInterface.OnDismissListener {
    private final ActorShowActivity activity;

    private ActorShowDismissListener(ActorShowActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(ActorShowActivity activity) {
        return new ActorShowDismissListener(activity);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onPlayerChooseDismiss(dialog);
    }
}
