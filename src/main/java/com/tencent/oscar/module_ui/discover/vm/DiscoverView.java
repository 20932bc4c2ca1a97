package com.tencent.oscar.module_ui.discover.vm;

import com.tencent.oscar.base.view.BaseView;

/**
 * 发现界面视图
 */

public interface DiscoverView extends BaseView {
}
