/*
 * Callback that ProfileTabFragment gives the position of each newly selected tab.
 */
package com.tencent.oscar.module.main.profile.page;

public interface PageSelectListener {

    void onPageSelected(int pos);
}
