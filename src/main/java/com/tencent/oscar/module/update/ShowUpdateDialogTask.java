/*
 * Builds and shows the update prompt on the UI thread from the strings of one update answer. The
 * positive button hands this task to ConfirmClickListener, which reads activity, title and url
 * from it to start the download, while the negative button gets CancelClickListener.
 */
package com.tencent.oscar.module.update;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.tencent.oscar.base.utils.Logger;

class ShowUpdateDialogTask
  implements Runnable
{
  final UpdateChecker checker;
  final Activity activity;
  final String title;
  final String message;
  final String positiveTitle;
  final String url;
  final String negativeTitle;

  ShowUpdateDialogTask(UpdateChecker checker, Activity activity, String title, String message, String positiveTitle, String url, String negativeTitle)
  {
    this.checker = checker;
    this.activity = activity;
    this.title = title;
    this.message = message;
    this.positiveTitle = positiveTitle;
    this.url = url;
    this.negativeTitle = negativeTitle;
  }

  @Override
  public void run()
  {
    try
    {
      new AlertDialog.Builder(this.activity).setTitle(this.title).setMessage(this.message).setPositiveButton(this.positiveTitle, new ConfirmClickListener(this)).setNegativeButton(this.negativeTitle, new CancelClickListener(this)).create().show();
    }
    catch (Exception e)
    {
      // Any failure while building or showing is logged and no prompt appears.
      Logger.logException(e);
    }
  }
}
