/*
 * Shows the current user's profile and sends each row to an editor: name, address and status open
 * their own screens, sex uses an action sheet, birthday opens a date picker, and logout opens a
 * confirmation sheet. Avatar changes pass through activity results. An image returned for request
 * 101 or 102 goes to AvatarCutActivity. The cropped file is uploaded with UserApi.setAvatarAsync,
 * and the matching AvatarUpdateResponse closes the progress dialog and deletes that file. The
 * fields cropImagePath, cropFromCamera, uploadId and avatarFilePath carry the state between those
 * steps.
 */
package com.tencent.oscar.module.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.tencent.component.account.login.LoginBasic;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.SetUserInfoResponse;
import com.tencent.oscar.utils.request.event.AvatarUpdateResponse;
import com.tencent.oscar.widget.DatePickerFragment;
import com.tencent.oscar.widget.AvatarView;
import com.tencent.oscar.widget.dialog.ActionSheet;
import com.tencent.oscar.widget.dialog.BaseProgressDialog;

import java.io.File;
import java.util.Date;

/**
 * Profile settings screen that shows the current user's avatar, nick, sex, address and status and
 * opens an editor for each row. It is registered with ThreadPoolManager from onCreate to
 * onDestroy, so it receives SetUserInfoResponse and AvatarUpdateResponse events on the main thread.
 */
public class SetProfileActivity extends BaseActivity
    implements View.OnClickListener {
  private AvatarView avatarView;
  private TextView nameView;
  private TextView sexView;
  private TextView locationView;
  private TextView statusView;
  private View statusDot;
  /**
   * Id returned by setAvatarAsync for the upload in progress. An AvatarUpdateResponse is acted on
   * only when its requestId equals this value.
   */
  private long uploadId;
  /**
   * Source image handed to the cropper. For request 102 it is also the file the camera result is
   * read from. It is cleared after the crop result or after a cancelled capture.
   */
  String cropImagePath;
  /**
   * True when cropImagePath came from the camera, so the crop result handler deletes that file. A
   * gallery source is left in place.
   */
  private boolean cropFromCamera;
  /**
   * Cropped file being uploaded. deleteAvatarFile removes it once the upload ends or fails to
   * start.
   */
  private String avatarFilePath;
  /**
   * Created on first show and set back to null on dismiss, so each upload builds a fresh dialog.
   */
  private BaseProgressDialog progressDialog;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings_profile);
    this.avatarView = ((AvatarView)findViewById(R.id.setting_profile_avatar));
    this.nameView = ((TextView)findViewById(R.id.settings_profile_name));
    this.sexView = ((TextView)findViewById(R.id.settings_profile_sex));
    this.locationView = ((TextView)findViewById(R.id.settings_profile_location));
    this.statusView = ((TextView)findViewById(R.id.settings_profile_status));
    this.statusDot = findViewById(R.id.setting_status_dot);
    // The dot on the status row stays visible until that row is tapped once, which stores this
    // flag as true. 8 is View.GONE and 0 is View.VISIBLE.
    if (PreferenceHelper.getPrefs().getBoolean("settings_status_dot_has_show", false))
      this.statusDot.setVisibility(8);
    else
      this.statusDot.setVisibility(0);
    loadProfile();

    findViewById(R.id.setting_profile_avatar).setOnClickListener(this);
    findViewById(R.id.setting_change_avatar_text).setOnClickListener(this);
    findViewById(R.id.settings_name_layout).setOnClickListener(this);
    findViewById(R.id.settings_sex_layout).setOnClickListener(this);
    findViewById(R.id.settings_address_layout).setOnClickListener(this);
    findViewById(R.id.settings_status_layout).setOnClickListener(this);
    findViewById(R.id.settings_birthday_layout).setOnClickListener(this);
    findViewById(R.id.settings_profile_logout).setOnClickListener(this);
    // Paired with unregister in onDestroy. Without this registration, neither onEventMainThread
    // method is called.
    ThreadPoolManager.getDefaultEventBus().register(this);
  }

  protected void onDestroy()
  {
    ThreadPoolManager.getDefaultEventBus().unregister(this);
    super.onDestroy();
  }

  private void loadProfile() {
    User user = LifePlayApplication.getCurrUser();
    if (user != null) {
      avatarView.setAvatar(Uri.parse(user.avatar), user.rich_flag);
      this.nameView.setText(user.nick);
      // Sex code 0 maps to female and 1 to male. Any other value, such as -1, shows the not-set
      // string.
      String sex = user.sex == 0 ? getString(R.string.female) : user.sex == 1 ? 
        getString(R.string.male) : getString(R.string.set_profile_sex_none);
      this.sexView.setText(sex);
      this.locationView.setText(user.address);
      // An empty status is skipped, so the row keeps its text from the layout instead of going
      // blank.
      if (!TextUtils.isEmpty(user.status))
        this.statusView.setText(user.status);
    }
  }

  /**
   * Any successful SetUserInfoResponse reloads the profile, so edits saved in the child editors appear on
   * return.
   */
  public void onEventMainThread(SetUserInfoResponse request) {
    if (request.isSuccess)
      loadProfile();
  }

  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.setting_profile_avatar:
    case R.id.setting_change_avatar_text:
      showAvatarPicker();
      break;
    case R.id.settings_name_layout:
      Intent intent = new Intent(this, SetProfileNameActivity.class);
      startActivity(intent);
      break;
    case R.id.settings_sex_layout:
      showSexDialog();
      break;
    case R.id.settings_address_layout:
      Intent intent1 = new Intent(this, SetProfileAddressActivity.class);
      startActivity(intent1);
      break;
    case R.id.settings_status_layout:
      // The dot is hidden and the flag saved before the editor opens, so the dot stays gone on
      // every later visit.
      this.statusDot.setVisibility(8);
      PreferenceHelper.getPrefs().edit().putBoolean("settings_status_dot_has_show", true).apply();
      Intent intent2 = new Intent(this, SetProfileStatusActivity.class);
      startActivity(intent2);
      break;
    case R.id.settings_birthday_layout:
      showBirthdayPicker();
      break;
    case R.id.settings_profile_logout:
      showLogoutDialog();
    }
  }

  private void showAvatarPicker()
  {
    // External storage must be mounted (Environment.MEDIA_MOUNTED). Otherwise a tip is shown and
    // no sheet opens.
    if (!"mounted".equals(Environment.getExternalStorageState())) {
      ToastUtils.show(this, R.string.set_profile_no_sd_card_tip);
      return;
    }
    ActionSheet actionSheet = new ActionSheet(this, false);
    actionSheet.addButton(getResources().getString(R.string.photo), 0, new GalleryPickListener(this,actionSheet));
    actionSheet.addButton(getResources().getString(R.string.take_photo), 0, new AvatarCaptureListener(this,actionSheet));
    actionSheet.setCancelText(getResources().getString(R.string.cancel));
    actionSheet.show();
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
    // image picked from the gallery
    case 101:
      // -1 is Activity.RESULT_OK. The content Uri is turned into a file path, and cropAvatar
      // ignores an empty path.
      if ((resultCode == -1) && (data != null) && (data.getData() != null)) {
        cropAvatar(FileUtils2.getPathFromUri(this, data.getData()), false);
      }
      break;
    // photo taken with the camera into cropImagePath
    case 102:
      // On a cancelled or failed capture, the file at cropImagePath is deleted and the field
      // cleared, so no unused file is left.
      if (resultCode == -1) {
        cropAvatar(this.cropImagePath, true);
      } else if (this.cropImagePath != null) {
        new File(this.cropImagePath).delete();
        this.cropImagePath = null;
      }
      break;
    // cropped avatar returned by AvatarCutActivity
    case 103:
      if ((resultCode == -1) && (data != null) && (data.getData() != null)) {
        uploadAvatar(data.getData().getPath());
      }
      // After cropping, only a camera source is deleted, whether or not the crop succeeded. The
      // state is reset in every case so the next crop starts clean.
      if ((this.cropFromCamera) && (this.cropImagePath != null)) {
        new File(this.cropImagePath).delete();
      }
      this.cropFromCamera = false;
      this.cropImagePath = null;
    }
  }

  private void uploadAvatar(String avatarFilePath) {
    this.uploadId = UserApi.setAvatarAsync(avatarFilePath);
    this.avatarFilePath = avatarFilePath;
    // An id of 0 or less means no upload started and no AvatarUpdateResponse will arrive to clean up, so
    // the cropped file is deleted now. Otherwise the file is kept until the matching event.
    if (this.uploadId <= 0L) {
      deleteAvatarFile();
    } else
      showProgressDialog();
  }

  private void showProgressDialog()
  {
    // Back presses and outside touches cannot dismiss the dialog, so it stays until the matching
    // AvatarUpdateResponse dismisses it.
    if (this.progressDialog == null) {
      this.progressDialog = new BaseProgressDialog(this);
      this.progressDialog.setMessageVisible(false);
      this.progressDialog.setCancelable(false);
      this.progressDialog.setCanceledOnTouchOutside(false);
    }
    this.progressDialog.show();
  }

  private void dismissProgressDialog() {
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }

  public void onEventMainThread(AvatarUpdateResponse event)
  {
    // Events carrying any other request id, such as one from an earlier upload, are ignored.
    // Success and failure both dismiss the dialog and delete the cropped file before the toast.
    if (this.uploadId == event.requestId) {
      dismissProgressDialog();
      deleteAvatarFile();
      int strId = event.isSuccess ? R.string.set_profile_avatar_upload_succeed : R.string.set_profile_avatar_upload_fail;
      ToastUtils.show(this, strId);
    }
  }

  private void deleteAvatarFile() {
    // The field is cleared after deleting, so a second call does nothing.
    if (this.avatarFilePath != null) {
      new File(this.avatarFilePath).delete();
      this.avatarFilePath = null;
    }
  }

  private void cropAvatar(String imagePath, boolean fromCamera) {
    if (!TextUtils.isEmpty(imagePath)) {
      // The source path and its origin are recorded before the cropper starts, because the request
      // 103 handler reads them to decide what to delete.
      this.cropImagePath = imagePath;
      this.cropFromCamera = fromCamera;
      startActivityForResult(new Intent(this, AvatarCutActivity.class).putExtra(
        "extra_image", imagePath), 103);
    }
  }

  private void showLogoutDialog()
  {
    ActionSheet actionSheet = new ActionSheet(this, false);
    actionSheet.addButton(getResources().getString(R.string.setting_logout_alert), 0, new LogoutClickListener(this,actionSheet));
    actionSheet.setCancelText(getResources().getString(R.string.cancel));
    actionSheet.show();
  }

  @SuppressWarnings("deprecation")
  public static void removeCookies() {
    // createInstance must run before CookieSyncManager.getInstance, which otherwise throws
    // IllegalStateException. sync then flushes the removal.
    CookieSyncManager.createInstance(AppContext.get());
    CookieManager.getInstance().removeAllCookie();
    CookieSyncManager.getInstance().sync();
  }

  final void logout()
  {
    // Web cookies and the cached current-user info are cleared first. The active account is then
    // logged out through the login manager with fast_logout true and auto_re_login and
    // remember_token false, and ProfileLogoutCallback receives the outcome.
    removeCookies();
    LifePlayApplication.removeInfoOfCurrUser();
    LoginBasic.LogoutArgs logoutArgs = new LoginBasic.LogoutArgs();
    logoutArgs.id = LifePlayApplication.getAccountManager().getActiveAccountId();
    logoutArgs.getExtras().putBoolean("fast_logout", true);
    logoutArgs.getExtras().putBoolean("auto_re_login", false);
    logoutArgs.getExtras().putBoolean("remember_token", false);
    LifePlayApplication.getLoginManager().logout(logoutArgs, new ProfileLogoutCallback(this), null);
  }

  private void showSexDialog()
  {
    ActionSheet actionSheet = new ActionSheet(this, false);
    // Only male and female are offered, although loadProfile can also display the not-set value.
    actionSheet.addButton(getResources().getString(R.string.male), 0, new MaleClickListener(this, actionSheet));
    actionSheet.addButton(getResources().getString(R.string.female), 0, new FemaleClickListener(this, actionSheet));
    actionSheet.setCancelText(getResources().getString(R.string.cancel));
    actionSheet.show();
  }

  private void showBirthdayPicker() {
    // The picker opens on the current date. Its fragment tag is the class name plus
    // _select_birthday, and the choice is delivered to ProfilePickForwarder.
    DatePickerFragment.show(new Date().getTime(), new ProfilePickForwarder(this),
        getSupportFragmentManager(), SetProfileActivity.class.getName() + "_select_birthday");
  }

  final void noOp(int requestCode, int resultCode, int itemIndex)
  {
  }
}
