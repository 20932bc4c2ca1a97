/*
 * Relays scroll callbacks from the activity's ScrollObservableWebView to its onScrollChanged hook,
 * which does nothing in the base activity but can be overridden by subclasses.
 */
package com.tencent.oscar.module.webview;

import com.tencent.oscar.widget.ScrollListener;

class ScrollChangeForwarder implements ScrollListener
{
  final WebviewBaseActivity activity;

  ScrollChangeForwarder(WebviewBaseActivity activity)
  {
    this.activity = activity;
  }


  @Override
  public void onScrolled(int l, int t, int oldl, int oldt)
  {
    activity.onScrollChanged(l, t, oldl, oldt);
  }
}
