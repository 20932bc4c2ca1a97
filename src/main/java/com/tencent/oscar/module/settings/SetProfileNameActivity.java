/*
 * Edits the current user's nickname. The field is pre-filled with the stored nick, and the hint
 * shows the maximum length from the user_name_max resource. Saving checks, in order, for an empty
 * name, a name that is too long, the blocked name and an unchanged name. Only a changed, valid
 * name is sent with UserApi.setNick, after which the screen waits for SetUserInfoResponse to close
 * it or to show an error.
 */
package com.tencent.oscar.module.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.utils.ViewUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.SetUserInfoResponse;

public class SetProfileNameActivity extends BaseActivity
{
  private EditText nameEdit;
  private String originalName;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    User user = LifePlayApplication.getCurrUser();
    if (user == null) {
      finish();
    } else {
      setContentView(R.layout.activity_set_profile_name);
      this.nameEdit = ((EditText)findViewById(R.id.set_profile_name_edit_text));
      this.nameEdit.setHint(String.format(getString(R.string.set_profile_name_hint), new Object[] { Integer.valueOf(getResources().getInteger(R.integer.user_name_max)) }));
      ViewUtils.requestFocusAndShowKeyboard(this.nameEdit);
      this.originalName = user.nick;
      this.nameEdit.setText(this.originalName);
      if (this.originalName != null) {
        this.nameEdit.setSelection(this.originalName.length());
      }
      ThreadPoolManager.getDefaultEventBus().register(this);
    }
  }

  protected void onDestroy()
  {
    ThreadPoolManager.getDefaultEventBus().unregister(this);
    super.onDestroy();
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_set_profile_name, menu);
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean result = true;
    if (item.getItemId() != R.id.menu_set_profile_name)
    {
      result = super.onOptionsItemSelected(item);
    } else {
      CharSequence t = this.nameEdit.getText();
      // The value is trimmed before every check, so the length limit applies to the trimmed text
      // and counts UTF-16 chars.
      String name = t == null ? "" : t.toString().trim();
      if (TextUtils.isEmpty(name)) {
        ToastUtils.show(this, R.string.set_profile_name_cannot_null);
      }
      else if (name.length() > getResources().getInteger(R.integer.user_name_max)) {
        // For example, with a limit of 10, an 11-character name is refused with a message naming
        // the limit of 10.
        String errorMsg = String.format(getString(R.string.set_profile_name_too_long), new Object[] { Integer.valueOf(getResources().getInteger(R.integer.user_name_max)) });
        ToastUtils.show(this, errorMsg);
      } else if (isIllegalName(name)) {
        ToastUtils.show(this, R.string.set_profile_name_not_legal);
      } else if (name.equals(this.originalName)) {
        finish();
      } else {
        // The screen stays open until the response event arrives.
        UserApi.setNick(name);
      }
    }
    return result;
  }

  private boolean isIllegalName(String name)
  {
    // All whitespace, including inner spaces, is removed before comparing with one fixed string,
    // so putting spaces between its characters still matches.
    String noSpaceStr = name.replaceAll("\\s", "");
    return noSpaceStr.equals("闪咖");
  }

  public void onEventMainThread(SetUserInfoResponse request)
  {
    // A failure with error code -24274 is shown as an illegal name; any other failure is shown as a
    // network error. On either failure the screen stays open.
    if (request.isSuccess)
      finish();
    else if (request.errorCode == -24274)
      ToastUtils.show(this, R.string.set_profile_name_not_legal);
    else
      ToastUtils.show(this, R.string.tip_net_work_error);
  }
}
