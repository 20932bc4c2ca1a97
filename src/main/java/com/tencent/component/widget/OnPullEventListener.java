/*
 * Listener for the stages of a pull on a PullToRefreshBase. Every callback receives the view and a
 * RefreshDirection, and onPullProgress also receives a float scale.
 */
package com.tencent.component.widget;

import android.view.View;

/**
 * Callbacks used to notify about pull events.
 */
public interface OnPullEventListener<V extends View> {

    /**
     * 监听下拉时，触发此方法
     */
    void onPullStart(PullToRefreshBase<V> refreshView, RefreshDirection direction);

    void onPullProgress(PullToRefreshBase<V> refreshView, RefreshDirection direction, float scale);

    void onPullEnd(PullToRefreshBase<V> refreshView, RefreshDirection direction);
}
