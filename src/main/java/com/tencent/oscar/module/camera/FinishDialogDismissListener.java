/*
 * Reports a dialog's dismissal to the activity through onFinishDialogDismiss, handing over the
 * dismissed dialog. It keeps no other state, so one instance can serve more than one dialog.
 */
package com.tencent.oscar.module.camera;

import android.content.DialogInterface;

final class FinishDialogDismissListener implements DialogInterface.OnDismissListener {
    private final ActorShowActivity activity;

    private FinishDialogDismissListener(ActorShowActivity activity) {this.activity = activity;}

    public static DialogInterface.OnDismissListener create(ActorShowActivity activity) {
        return new FinishDialogDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onFinishDialogDismiss(dialog);
    }
}
