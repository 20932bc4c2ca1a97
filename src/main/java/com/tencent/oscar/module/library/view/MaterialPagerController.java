package com.tencent.oscar.module.library.view;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.module_ui.tab.TabItem;

/**
 * The material library's tabbed pager: a bar with back and, for effects, a "no effect" button, the
 * category tabs, and one page per tab. createView must run first.
 */
public interface MaterialPagerController {

    interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    void createView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager);

    View getRootView();

    void setOnBackListener(View.OnClickListener listener);

    void setOnPageSelectedListener(OnPageSelectedListener listener);

    void showNoEffectButton();

    void setOnNoEffectClickListener(View.OnClickListener listener);

    void setTabs(TabItem[] tabs);

    void setCurrentTab(int index);

    int getCurrentTabIndex();

    /** The row selected on the current tab, or -1. */
    int getCurrentItemIndex();
}
