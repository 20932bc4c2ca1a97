/*
 * Connects a WebView's browser-side callbacks to WebviewBaseActivity, which owns all the state
 * involved. Page titles go to the activity's action bar. Console messages are offered to the
 * activity's bridge handler, so page script can send it commands. File-input requests from either
 * the older openFileChooser callbacks or onShowFileChooser are passed to the activity, which
 * answers the stored callback later in onActivityResult.
 */
package com.tencent.oscar.module.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.oscar.base.utils.Logger;

class ChromeClient extends WebChromeClient
{
  final WebviewBaseActivity activity;

  ChromeClient(WebviewBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceivedTitle(WebView view, String title)
  {
    super.onReceivedTitle(view, title);
    // The action bar can be absent, and the title is then dropped.
    if (activity.actionBar != null)
    {
      activity.actionBar.setTitle(title);
    }
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    return super.onJsAlert(view, url, message, result);
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
  {
    return super.onJsConfirm(view, url, message, result);
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage)
  {
    Logger.i(activity.TAG, "chromeClient - onConsoleMessage()");
    super.onConsoleMessage(consoleMessage);
    if (consoleMessage != null)
    {
      String message = consoleMessage.message();
      if (!TextUtils.isEmpty(message))
      {
        Logger.i(activity.TAG, "message = " + message);
        if (activity.handleBridgeMessage(message))
        {
          // Consume messages that were handled
          return true;
        }
      }
    }

    // Empty, null or unrecognised messages return false, so the WebView treats them as unhandled.
    return false;
  }


  // Legacy file chooser callbacks for <input type="file">
  public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
  {
    activity.openFileChooserLegacy(uploadMsg, acceptType, null);
  }

  public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
  {
    activity.openFileChooserLegacy(uploadMsg, acceptType, capture);
  }

  //Android L 以上 input支持
  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
  {
    activity.openFileChooserLollipop(filePathCallback, fileChooserParams);
    // Returning true tells the WebView that the app will answer filePathCallback; the activity
    // does so from onActivityResult.
    return true;
  }
}
