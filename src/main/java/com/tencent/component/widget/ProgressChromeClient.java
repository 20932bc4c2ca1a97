/*
 * WebChromeClient that marks the refresh of a PullToRefreshWebView complete when page progress
 * reaches 100. Any lower progress value is ignored, so intermediate updates leave the refresh
 * running.
 */
package com.tencent.component.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final PullToRefreshWebView refreshView;

    ProgressChromeClient(PullToRefreshWebView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            refreshView
            .setRefreshComplete(true);
        }
    }
}
