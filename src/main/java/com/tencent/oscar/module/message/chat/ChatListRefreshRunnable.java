/*
 * Captures a refreshing flag and applies it to the activity's refreshLayout through setRefreshing
 * when run.
 */
package com.tencent.oscar.module.message.chat;

class ChatListRefreshRunnable
  implements Runnable
{
  final ChatListActivity activity;
  final boolean refreshing;

  ChatListRefreshRunnable(ChatListActivity activity, boolean refreshing)
  {
    this.activity = activity;
    this.refreshing = refreshing;
  }

  public void run()
  {
    this.activity.refreshLayout.setRefreshing(this.refreshing);
  }
}
