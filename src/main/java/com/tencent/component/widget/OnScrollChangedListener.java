/*
 * Listener for scroll changes of a PullToRefreshBase, receiving the new and old offsets.
 */
package com.tencent.component.widget;

import android.view.View;

public interface OnScrollChangedListener<V extends View> {

    void onScrollChanged(PullToRefreshBase<V> refreshView, int l, int t, int oldl, int oldt);
}
