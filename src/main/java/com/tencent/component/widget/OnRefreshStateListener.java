package com.tencent.component.widget;

import android.view.View;

/**
 * Callbacks used to notify when refresh state has changed. Useful for
 * adjusting any UI after a refresh.
 */
public interface OnRefreshStateListener<V extends View> {

    /**
     * WebViewRefreshHandler implements this to reload its WebView on start.
     */
    void onRefreshStart(PullToRefreshBase<V> refreshView);

    void onRefreshEnd(PullToRefreshBase<V> refreshView);
}
