/*
 * Dialog button adapter whose static factory binds it to one activity. Every click reaches the
 * activity's exit handler whatever the button, so that handler must tell buttons apart by id.
 */
package com.tencent.oscar.module.camera;

import android.content.DialogInterface;

/**
 * Passes the dialog and the clicked button id to MusicShowActivity.onExitConfirmed.
 */
final class DialogClickListener implements DialogInterface.OnClickListener {
  private final MusicShowActivity activity;

  private DialogClickListener(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(MusicShowActivity activity) {
    return new DialogClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onExitConfirmed(dialog, which);
  }
}
