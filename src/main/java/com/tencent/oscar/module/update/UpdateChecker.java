/*
 * Runs two independent checks from one shared instance. checkVersion compares the installed
 * version code with the one stored at the previous run and reports first run, upgrade or neither.
 * checkUpdate optionally shows a progress dialog, posts device details to the update endpoint on a
 * new thread, and routes the answer through UpdateResponseListener into UpdateCheckHandler, which
 * calls back into dismissDialog, showUpdateDialog and showToast. init must run before
 * checkVersion, because only init loads the preferences and the version code.
 */
package com.tencent.oscar.module.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.base.utils.download.DownloadRequest;
import com.tencent.oscar.base.utils.download.HttpDnsTask;
import com.tencent.oscar.config.ApiUrls;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.widget.dialog.BaseProgressDialog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker
{
  private static UpdateChecker instance = null;
  private static final String TAG = UpdateChecker.class.getSimpleName();
  /**
   * Holds the version code seen at the last run under "prefs_key_version_code"; assigned only in
   * init.
   */
  private SharedPreferences versionPrefs;
  private int versionCode;

  public static UpdateChecker getInstance()
  {
    if (instance == null)
    {
      synchronized (UpdateChecker.class)
      {
        if (instance == null)
          instance = new UpdateChecker();
      }
    }
    return instance;
  }

  public void init()
  {
    this.versionPrefs = AppContext.getContext().getSharedPreferences("prefs_version", 0);
    this.versionCode = DeviceUtils.getVersionCode(LifePlayApplication.get());
  }

  public void checkVersion(VersionCheckCallback callback)
  {
    // -1 means no version was ever stored, as on a fresh install.
    int oldVersion = this.versionPrefs.getInt("prefs_key_version_code", -1);
    com.tencent.component.utils.Logger.i(TAG, "checkVersions oldVersion:" + oldVersion + ",version:" + this.versionCode);
    // Status 0 is the first run; the current version is stored so later runs have something to
    // compare against.
    if (oldVersion == -1)
    {
      if (callback != null)
        callback.onVersionResult(0, oldVersion, this.versionCode);
      this.versionPrefs.edit().putInt("prefs_key_version_code", this.versionCode).apply();
      return;
    }
    // Status 1 is an upgrade, e.g. stored 5 and installed 7: the new code is stored and the
    // feed_publish_count and dont_show_rating_dialog settings are reset.
    if (this.versionCode > oldVersion)
    {
      if (callback != null)
        callback.onVersionResult(1, oldVersion, this.versionCode);
      this.versionPrefs.edit().putInt("prefs_key_version_code", this.versionCode).apply();
      PreferenceHelper.getPrefs().edit().putLong("feed_publish_count", 0L).apply();
      PreferenceHelper.getPrefs().edit().putBoolean("dont_show_rating_dialog", false).apply();
      return;
    }
    // Status 2 covers an equal or lower installed version and leaves the stored value unchanged;
    // with a null callback nothing happens at all.
    if (callback != null)
    {
      callback.onVersionResult(2, oldVersion, this.versionCode);
      return;
    }
  }

  /**
   * showProgress both shows a blocking progress dialog and enables toasts for errors and no-update
   * answers; autoMode only matters for a version that was already offered.
   */
  public void checkUpdate(Activity activity, boolean showProgress, boolean autoMode)
  {
    BaseProgressDialog progressDialog = null;
    if (showProgress)
      progressDialog = showProgressDialog(activity, R.string.settings_update_dlg_processing);
    try
    {
      // Returns at once; the result reaches the handler later, after the request thread finishes.
      getInstance().fetchUpdateData(buildRequestParams(), new UpdateCheckHandler(this, showProgress, activity, progressDialog, autoMode));
    }
    catch (JSONException e)
    {
      Logger.logException(e);
    }
  }

  /**
   * The request runs on a new thread, and the helpers below post their UI work with runOnUiThread
   * so they can be called from it.
   */
  public void fetchUpdateData(List<AbstractMap.SimpleEntry<String, String>> params, UpdateCallback callback)
  {
    UpdateResponseListener responseListener = new UpdateResponseListener(this, callback);
    DownloadRequest request = new DownloadRequest();
    request.url = ApiUrls.checkUpdateUrl();
    request.formParams = params;
    request.callback = responseListener;
    HttpDnsTask requestTask = new HttpDnsTask(request);
    Thread requestThread = new Thread(requestTask);
    requestThread.start();
  }

  /**
   * Dismissal is posted the same way as the show, so it runs after a show that was posted earlier.
   */
  void dismissDialog(Activity activity, Dialog dialog)
  {
    activity.runOnUiThread(new DismissDialogTask(this, dialog));
  }

  final void showUpdateDialog(Activity activity, String message, String url, String title, String positiveText, String negativeText)
  {
    activity.runOnUiThread(new ShowUpdateDialogTask(this, activity, title, message, positiveText, url, negativeText));
  }

  final void showToast(Activity activity, int messageRes)
  {
    ToastUtils.show(activity, 0, messageRes);
  }

  /**
   * Sends a single form field "data" holding the device JSON plus fixed Market and Lang values,
   * e.g. data={"Platform":1,...,"Market":"cn","Lang":"zh-Hans"}.
   */
  public static List<AbstractMap.SimpleEntry<String, String>> buildRequestParams()
    throws JSONException
  {
    List requestParams = new ArrayList();
    JSONObject deviceInfo = buildDeviceInfo();
    deviceInfo.put("Market", "cn");
    deviceInfo.put("Lang", "zh-Hans");
    requestParams.add(new AbstractMap.SimpleEntry("data", deviceInfo.toString()));
    Logger.logMessage(TAG, deviceInfo.toString());
    return requestParams;
  }

  /**
   * Platform and AppId are fixed numbers; PhoneVersion falls back to an empty string when
   * Build.MODEL is empty, and AppVersion is sent as a string rather than a number.
   */
  public static JSONObject buildDeviceInfo()
    throws JSONException
  {
    JSONObject deviceInfo = new JSONObject();
    deviceInfo.put("Platform", 1);
    String model = !TextUtils.isEmpty(Build.MODEL) ? Build.MODEL : "";
    deviceInfo.put("PhoneVersion", model);
    deviceInfo.put("OSVersion", DeviceUtils.getOsVersion());
    deviceInfo.put("IMEI", DeviceUtils.getDeviceId(LifePlayApplication.get()));
    deviceInfo.put("AppId", 1010);
    deviceInfo.put("AppVersion", String.valueOf(DeviceUtils.getVersionCode(LifePlayApplication.get())));
    return deviceInfo;
  }

  /**
   * The dialog cannot be closed with the back key or by an outside touch, so it stays until
   * dismissDialog runs; a messageRes of 0 keeps the dialog's default text.
   */
  private BaseProgressDialog showProgressDialog(Activity activity, int messageRes)
  {
    BaseProgressDialog progressDialog = new BaseProgressDialog(activity);
    progressDialog.setMessageVisible(true);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    if (messageRes != 0)
      progressDialog.setMessageRes(messageRes);
    // Showing is posted to the UI thread but the dialog is returned at once, so the handler can
    // hold it for the later dismiss.
    activity.runOnUiThread(new ShowProgressDialogTask(this, progressDialog));
    return progressDialog;
  }
}
