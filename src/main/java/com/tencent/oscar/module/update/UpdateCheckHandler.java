/*
 * Decides what the user sees once an update request finishes. With showProgress set it closes the
 * progress dialog and turns failures, null data and nonzero Ret codes into toasts; without it
 * those cases stay silent. A Ret of zero shows the update prompt and stores the offered
 * versioncode, so that in autoMode the same version is not offered twice.
 */
package com.tencent.oscar.module.update;

import android.app.Activity;

import com.tencent.oscar.R;
import com.tencent.oscar.model.AppUpdateData;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.widget.dialog.BaseProgressDialog;

class UpdateCheckHandler
  implements UpdateCallback
{
  final UpdateChecker checker;
  final boolean showProgress;
  final Activity activity;
  final BaseProgressDialog progressDialog;
  final boolean autoMode;

  UpdateCheckHandler(UpdateChecker checker, boolean showProgress, Activity activity, BaseProgressDialog progressDialog, boolean autoMode)
  {
    this.checker = checker;
    this.showProgress = showProgress;
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.autoMode = autoMode;
  }

  @Override
  public void onUpdateError(Exception exception)
  {
    if (this.showProgress)
    {
      this.checker.dismissDialog(this.activity, this.progressDialog);
      this.checker.showToast(this.activity, R.string.network_error);
    }
  }

  @Override
  public void onUpdateResult(AppUpdateData data)
  {
    if (this.showProgress)
      this.checker.dismissDialog(this.activity, this.progressDialog);
    if (data != null)
    {
      if (data.getRet() == 0)
      {
        if (data != null)
        {
          String lastVersion = PreferenceHelper.getPrefs().getString("prefs_key_last_update_version", "");
          // Example: stored "12" and received "12" means this version was already offered, so
          // autoMode skips the prompt while a non-auto check still shows it; received "13" shows
          // it and stores "13".
          if (data.getVersionCode().equals(lastVersion))
          {
            if (!this.autoMode)
              this.checker.showUpdateDialog(this.activity, data.getWhatIsNew(), data.getUrl(), data.getTitle(), data.getBtn1(), data.getBtn2());
            return;
          }
          this.checker.showUpdateDialog(this.activity, data.getWhatIsNew(), data.getUrl(), data.getTitle(), data.getBtn1(), data.getBtn2());
          // The version is recorded right after the prompt is posted, whatever the user then
          // chooses.
          PreferenceHelper.getPrefs().edit().putString("prefs_key_last_update_version", data.getVersionCode()).apply();
          return;
        }
        return;
      }
      // A negative Ret counts as a failed check and a positive Ret as already up to date.
      if ((data.getRet() < 0) && (this.showProgress))
      {
        this.checker.showToast(this.activity, R.string.network_error);
        return;
      }
      if ((data.getRet() > 0) && (this.showProgress))
      {
        this.checker.showToast(this.activity, R.string.update_newest);
        return;
      }
    }
    else if (this.showProgress)
    {
      this.checker.showToast(this.activity, R.string.network_error);
    }
  }
}
