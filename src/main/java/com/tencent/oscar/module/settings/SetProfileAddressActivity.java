/*
 * Edits the current user's address. The field is pre-filled with at most the first 10 characters
 * of the stored address. The save menu item sends a changed, trimmed, non-empty value with
 * UserApi.setAddress, and a successful SetUserInfoResponse closes the screen. With no current user
 * the screen finishes at once and shows nothing.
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

public class SetProfileAddressActivity extends BaseActivity
{
  private EditText addressEdit;
  private String originalAddress;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    User user = LifePlayApplication.getCurrUser();
    if (user == null) {
      finish();
    } else {
      setContentView(R.layout.activity_set_profile_address);
      this.addressEdit = ((EditText)findViewById(R.id.set_profile_address_edit_text));
      ViewUtils.requestFocusAndShowKeyboard(this.addressEdit);

      this.originalAddress = user.address;
      // The prefill and the value used for the unchanged check are both cut to 10 characters. For
      // a 14-character address, saving the untouched field finishes without sending a request.
      if ((!TextUtils.isEmpty(this.originalAddress)) && (this.originalAddress.length() > 10)) {
        this.originalAddress = this.originalAddress.substring(0, 10);
      }

      this.addressEdit.setText(this.originalAddress);
      if (this.originalAddress != null) {
        this.addressEdit.setSelection(this.originalAddress.length());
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
    // The menu resource is shared with the other profile editors, and its save item has the id
    // menu_set_profile_name.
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
      CharSequence t = this.addressEdit.getText();
      // Leading and trailing spaces are trimmed, so whitespace-only input counts as empty and is
      // refused with a toast.
      String address = t == null ? "" : t.toString().trim();
      if (TextUtils.isEmpty(address)) {
        ToastUtils.show(this, R.string.set_profile_address_cannot_null);
      } else if (address.equals(this.originalAddress)) {
        finish();
      } else {
        // The screen closes only when a successful SetUserInfoResponse arrives. A failure keeps it open
        // and shows a network error toast.
        UserApi.setAddress(address);
      }
    }
    return result;
  }

  public void onEventMainThread(SetUserInfoResponse request) { if (request.isSuccess) {
      finish();
    } else

      ToastUtils.show(this, getString(R.string.tip_net_work_error));
  }
}
