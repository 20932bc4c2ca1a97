/*
 * Handles the negative button of the update prompt; the click adds nothing beyond the dialog's own
 * dismissal.
 */
package com.tencent.oscar.module.update;

import android.content.DialogInterface;

class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final ShowUpdateDialogTask task;

  CancelClickListener(ShowUpdateDialogTask task)
  {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
