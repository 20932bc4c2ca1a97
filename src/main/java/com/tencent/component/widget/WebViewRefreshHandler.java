/*
 * Refresh listener that reloads the wrapped WebView when a refresh starts and does nothing when it
 * ends.
 */
package com.tencent.component.widget;

import android.webkit.WebView;

final class WebViewRefreshHandler implements OnRefreshStateListener<WebView> {

    @Override
    public void onRefreshStart(PullToRefreshBase<WebView> refreshView) {
        refreshView.getRefreshableView().reload();
    }

    @Override
    public void onRefreshEnd(PullToRefreshBase<WebView> refreshView) {

    }
}
