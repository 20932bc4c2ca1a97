package com.tencent.oscar.module.main.profile.page;

import com.tencent.oscar.base.view.BaseView;
import com.tencent.oscar.module_ui.pager.FragmentListener;
import com.tencent.oscar.module_ui.pager.TabInfo;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;

/**
 * View contract for a tabbed pager: set tab descriptors, a listener for page fragments and the
 * offscreen page limit, and look up the page at a position.
 */
public interface ProfileTabView extends BaseView {

    void setTabs(TabInfo[] tabs);

    void setTabItemListener(FragmentListener listener);

    void setOffscreenPageLimit(int limit);

    TabVisibilityListener getPage(int position);
}
