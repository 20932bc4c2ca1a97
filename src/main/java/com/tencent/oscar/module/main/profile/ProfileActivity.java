/*
 * Hosts a profile fragment, for the user id given as the person_id extra, inside a FrameLayout
 * built in code, with an up button that closes the activity. A task is scheduled one second after
 * each resume, and startFragmentLoad refreshes the fragment only the first time it runs.
 */
package com.tencent.oscar.module.main.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;

public class ProfileActivity extends BaseActivity {

  private static final String fragmentTag = ProfileActivity.class.getName() + "_profile_fragment";
  private ProfileFragment profileFragment;
  private boolean firstResume = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    FrameLayout contentView = new FrameLayout(this);
    // The container needs an id for the fragment transaction to target. It is set as content after
    // the commit, which is carried out later, so it is in place by then.
    contentView.setId(R.id.activity_content);

    FragmentManager fragmentManager = getSupportFragmentManager();

    // After recreation the fragment manager may already hold the fragment under this tag, so it is
    // reused instead of a second one being created.
    profileFragment = (ProfileFragment) fragmentManager.findFragmentByTag(fragmentTag);
    if (profileFragment == null) {
      Intent intent = getIntent();
      String userId = intent.getStringExtra("person_id");
      profileFragment = ProfileFragment.newInstanceForUser(userId);
    }
    if (!profileFragment.isAdded()) {
      fragmentManager.beginTransaction()
              .add(contentView.getId(), profileFragment, fragmentTag)
              .commit();
    }

    setContentView(contentView);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        finish();
        return true;
      }
      default: {
        return super.onOptionsItemSelected(item);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    postDelayed(ProfileActivityRunnable.create(this), 1000);
  }

  final void startFragmentLoad() {
    // firstResume makes later calls do nothing, and the null check covers calls after onDestroy.
    if (firstResume && profileFragment != null) {
      profileFragment.refreshView();
      firstResume = false;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    profileFragment = null;
  }
}
