/*
 * Forwards every click on the views it is attached to into the activity's onBackClick, passing the
 * clicked view; instances are obtained only through the static create factory.
 */
package com.tencent.oscar.module.main.feed;

import android.view.View;

final class FeedLikeUsersBackClickListener implements View.OnClickListener {

  private final FeedLikeUsersActivity activity;

  private FeedLikeUsersBackClickListener(FeedLikeUsersActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(FeedLikeUsersActivity activity) {
    return new FeedLikeUsersBackClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    activity.onBackClick(v);
  }
}
