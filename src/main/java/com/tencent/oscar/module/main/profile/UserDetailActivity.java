/*
 * Shows a read-only detail page for the User passed as the USER parcelable extra: avatar,
 * nickname, wealth level name, sex, address and status. Without that extra the activity finishes
 * at once.
 */
package com.tencent.oscar.module.main.profile;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.config.UserLevelTable;
import com.tencent.oscar.model.User;
import com.tencent.oscar.widget.AvatarView;

/**
 * 展示某人的详情页
 */
public class UserDetailActivity extends BaseActivity {

  private User user;

  private AvatarView avatarView;
  private TextView nameView;
  private TextView levelNameView;
  private TextView sexView;
  private TextView locationView;
  private TextView statusView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_detail);

    user = getIntent().getParcelableExtra("USER");
    // Returning after finish keeps the rest of onCreate from reading a null user.
    if (user == null) {
      finish();
      return;
    }

    avatarView = (AvatarView) findViewById(R.id.avatar);
    nameView = (TextView) findViewById(R.id.name);
    levelNameView = (TextView) findViewById(R.id.level_name);
    sexView = (TextView) findViewById(R.id.sex);
    locationView = (TextView) findViewById(R.id.location);
    statusView = (TextView) findViewById(R.id.status);

    avatarView.setAvatar(Uri.parse(user.avatar), user.rich_flag);
    nameView.setText(user.nick);
    // wealthInfo must be non-null; its score is cast to long to look up the level name.
    levelNameView.setText(UserLevelTable.findLevel((long) user.wealthInfo.mScore).name);
    // 0 shows female, 1 shows male, and any other value shows the not-set text.
    if (user.sex == 0) {
      sexView.setText(getString(R.string.female));
    } else if (user.sex == 1) {
      sexView.setText(getString(R.string.male));
    } else {
      sexView.setText(getString(R.string.set_profile_sex_none));
    }
    locationView.setText(user.address);
    statusView.setText(user.status);
  }

}
