package com.tencent.oscar.module_ui.maintab.presenter;

import com.tencent.oscar.base.view.BaseView;
import com.tencent.oscar.module_ui.tab.TabItem;

/**
 * A titled screen of tabs, each tab showing a fragment.
 */
public interface MainTabPresenter extends BaseView {
    void setTitle(String title);

    /**
     * Replaces the tabs; the first tab is selected.
     */
    void setTabs(TabItem[] tabs);

    int getCurrentTab();

    void setCurrentTab(int index);
}
