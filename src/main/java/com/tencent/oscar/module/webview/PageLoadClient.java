/*
 * Tracks page loading for WebviewBaseActivity. A failed load is replaced by a bundled error page,
 * and the time from the activity's load request to page start is recorded. The action bar's
 * progress view is shown between page start and page finish. The activity's back handling reads
 * the isErrorPage flag written here to choose between going back and finishing.
 */
package com.tencent.oscar.module.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.oscar.base.utils.Logger;

class PageLoadClient extends WebViewClient
{
  final WebviewBaseActivity activity;

  PageLoadClient(WebviewBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    // Set before the asset page loads; onPageFinished recomputes it from the finished URL, so it
    // stays true only while the error page is shown.
    activity.isErrorPage = true;
    super.onReceivedError(view, errorCode, description, failingUrl);
    view.loadUrl("file:///android_asset/html/error_page.html");
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    // loadStartTime is set just before the activity issues the load, so a load requested at 1000
    // ms that starts at 1250 ms records 250.
    activity.loadDuration = System.currentTimeMillis() - activity.loadStartTime;

    // 页面加载进度条
    if (activity.actionBar != null)
    {
      activity.actionBar.setDisplayShowCustomEnabled(true);
    }
    try
    {
      // Blocks the calling thread for 500 ms; an interrupt ends the wait early and is ignored.
      Thread.sleep(500);
    } catch (InterruptedException e)
    {
    }
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    Logger.i(activity.TAG, "onPageFinished() - URL = " + url);

    if (activity.actionBar != null)
    {
      activity.actionBar.setDisplayShowCustomEnabled(false);
    }

    activity.isErrorPage = ("file:///android_asset/html/error_page.html").equals(url);

  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    Logger.i(activity.TAG, "shouldOverrideUrlLoading() - URL = " + url);
    return super.shouldOverrideUrlLoading(view, url);
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // Every SSL error cancels the load.
    if (handler != null)
      handler.cancel();
  }

}
