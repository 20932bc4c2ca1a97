/*
 * Click listener that keeps one view from creation. On each click it passes that view and the
 * clicked view to the static MusicShowActivity.hideView.
 */
package com.tencent.oscar.module.camera;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
  private final View view;

  private ViewClickListener(View view) {
    this.view = view;
  }

  public static View.OnClickListener create(View view) {
    return new ViewClickListener(view);
  }

  @Override
  public void onClick(View clicked) {
    MusicShowActivity.hideView(view, clicked);
  }
}
