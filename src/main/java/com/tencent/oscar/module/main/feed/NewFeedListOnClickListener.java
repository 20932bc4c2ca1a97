/*
 * View.OnClickListener adapter built through the static create factory that holds one
 * NewFeedListActivity for its lifetime; the clicked view is handed on unchanged, leaving any
 * per-view branching to the activity.
 */
package com.tencent.oscar.module.main.feed;

import android.view.View;

/**
 * Sends every click to activity.onNavigationClick, whichever view was clicked.
 */
final class NewFeedListOnClickListener implements View.OnClickListener {
   private final NewFeedListActivity activity;

   private NewFeedListOnClickListener(NewFeedListActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(NewFeedListActivity activity) {
      return new NewFeedListOnClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onNavigationClick(view);
   }
}
