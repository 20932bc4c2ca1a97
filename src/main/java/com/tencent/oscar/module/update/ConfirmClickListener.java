/*
 * Handles the positive button of the update prompt by starting UpdateService with the prompt's
 * title as the app name and its URL as the download source.
 */
package com.tencent.oscar.module.update;

import android.content.DialogInterface;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.Logger;

class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final ShowUpdateDialogTask task;

  ConfirmClickListener(ShowUpdateDialogTask task)
  {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    try
    {
      UpdateService.start(this.task.activity, this.task.title, this.task.url);
    }
    catch (Exception e)
    {
      Logger.logException(e);
      // Starting the service can throw; the exception is logged and a toast is shown instead of
      // letting it propagate.
      ToastUtils.show(this.task.activity, 0, R.string.browser_not_installed);
    }
  }
}
