/*
 * Edits the current user's status line, pre-filled with at most its first 40 characters. Unlike
 * the name and address editors, it sends the text untrimmed and accepts an empty value. A
 * successful SetUserInfoResponse submits a report and closes the screen, and a failure shows a
 * network error toast.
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
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.request.event.SetUserInfoResponse;

public class SetProfileStatusActivity extends BaseActivity {
  private EditText statusEdit;
  private String originalStatus;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    User user = LifePlayApplication.getCurrUser();
    if (user == null) {
      finish();
    } else {
      setContentView(R.layout.activity_set_profile_status);
      this.statusEdit = ((EditText)findViewById(R.id.set_profile_status_edit_text));
      ViewUtils.requestFocusAndShowKeyboard(this.statusEdit);
      this.originalStatus = user.status;
      // Cut to 40 characters. The cut value is also what the save step compares against, so saving
      // the untouched field sends nothing.
      if ((!TextUtils.isEmpty(this.originalStatus)) && (this.originalStatus.length() > 40)) {
        this.originalStatus = this.originalStatus.substring(0, 40);
      }

      this.statusEdit.setText(this.originalStatus);
      if (this.originalStatus != null)
        this.statusEdit.setSelection(this.originalStatus.length());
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

  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    if (item.getItemId() != R.id.menu_set_profile_name)
    {
      result = super.onOptionsItemSelected(item);
    } else {
      CharSequence t = this.statusEdit.getText();
      String status = t == null ? "" : t.toString();
      // Empty text passes and is sent, while text made only of spaces is refused. Text such as "hi
      // " is sent with its trailing space.
      if ((status.length() > 0) && (TextUtils.isEmpty(status.trim()))) {
        ToastUtils.show(this, R.string.set_profile_status_cannot_only_blank);
      } else if (status.equals(this.originalStatus)) {
        finish();
      } else {
        UserApi.setStatus(status);
      }
    }
    return result;
  }

  public void onEventMainThread(SetUserInfoResponse request) {
    if (request.isSuccess) {
      // ReportInfo.create(13, 15) is submitted only on success, before the screen closes.
      DataReporter.getInstance().submit(ReportInfo.create(13, 15));
      finish();
    } else {
      ToastUtils.show(this, getString(R.string.tip_net_work_error));
    }
  }
}
