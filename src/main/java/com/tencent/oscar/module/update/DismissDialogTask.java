/*
 * Runnable posted to the UI thread to close a dialog; a null or already hidden dialog is skipped,
 * and exceptions from dismiss are logged rather than thrown.
 */
package com.tencent.oscar.module.update;

import android.app.Dialog;

import com.tencent.oscar.base.utils.Logger;

class DismissDialogTask
  implements Runnable
{
  final UpdateChecker checker;
  final Dialog dialog;

  DismissDialogTask(UpdateChecker checker, Dialog dialog)
  {
    this.checker = checker;
    this.dialog = dialog;
  }

  @Override
  public void run()
  {
    try
    {
      if ((this.dialog != null) && (this.dialog.isShowing()))
        this.dialog.dismiss();
      return;
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
  }
}
