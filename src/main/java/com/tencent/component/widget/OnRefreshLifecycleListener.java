/*
 * Listener with three callbacks, each receiving the PullToRefreshBase, for the start, change and
 * end of a state.
 */
package com.tencent.component.widget;

import android.view.View;

public interface OnRefreshLifecycleListener<V extends View> {

    void onStateStart(PullToRefreshBase<V> refreshView);

    void onStateChange(PullToRefreshBase<V> refreshView);

    void onStateEnd(PullToRefreshBase<V> refreshView);
}
