/*
 * Hooks a tab page implements to hear when it is shown, hidden or destroyed.
 */
package com.tencent.oscar.module_ui.pager;

public interface TabVisibilityListener {
    void onTabShown();

    void onTabHidden();

    void onTabDestroyed();
}
