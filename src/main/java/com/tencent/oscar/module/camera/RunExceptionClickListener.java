/*
 * Click listener for the run-exception dialog that forwards to
 * CameraErrorHandler.onRunExceptionConfirm, which dismisses and cancels capture. create() builds
 * it.
 */
package com.tencent.oscar.module.camera;

import android.content.DialogInterface;

final class RunExceptionClickListener implements DialogInterface.OnClickListener {

    private final CameraErrorHandler owner;

    private RunExceptionClickListener(CameraErrorHandler owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnClickListener create(CameraErrorHandler owner) {
        return new RunExceptionClickListener(owner);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onRunExceptionConfirm(dialog, which);
    }

}
