/*
 * Runnable that shows an already configured progress dialog on the UI thread, logging instead of
 * throwing if show fails; UpdateChecker.showProgressDialog posts it.
 */
package com.tencent.oscar.module.update;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.widget.dialog.BaseProgressDialog;

class ShowProgressDialogTask
  implements Runnable
{
  final UpdateChecker checker;
  final BaseProgressDialog progressDialog;

  ShowProgressDialogTask(UpdateChecker checker, BaseProgressDialog progressDialog)
  {
    this.checker = checker;
    this.progressDialog = progressDialog;
  }

  @Override
  public void run()
  {
    try
    {
      // All setup happens before posting, so this step only displays the dialog.
      this.progressDialog.show();
      return;
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
  }
}
