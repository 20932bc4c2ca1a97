/*
 * Handles messages for WebviewBaseActivity, which keeps one instance of it. A message with what
 * 100 shows a short toast whose text is the string resource id in arg1, and other codes are
 * ignored.
 */
package com.tencent.oscar.module.webview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class WebviewMessageHandler extends Handler
{
  final WebviewBaseActivity activity;

  WebviewMessageHandler(WebviewBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 100:
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(msg.arg1), Toast.LENGTH_SHORT).show();
        break;
    }
  }
}
