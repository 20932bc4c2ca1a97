/*
 * Listener given a pull state, a direction code and a scroll value from a PullToRefreshBase.
 */
package com.tencent.component.widget;

import android.view.View;

public interface OnPullScrollListener<V extends View> {

    void onPullScroll(PullToRefreshBase<V> refreshView, int state, int direction, int scrollValue);
}
