/*
 * Test screen for the discover presenter: it supplies DiscoverViewImpl as the presenter class to
 * TestBasePresenterActivity, and its setupViews adds nothing beyond the base implementation.
 */
package com.tencent.oscar.module_ui.test.discover;

import com.tencent.oscar.module_ui.discover.vm.DiscoverView;
import com.tencent.oscar.module_ui.discover.vm.impl.DiscoverViewImpl;
import com.tencent.oscar.module_ui.test.TestBasePresenterActivity;

public class TestDiscoverActivity extends TestBasePresenterActivity<DiscoverView>{
    @Override
    protected Class<? extends DiscoverView> getPresenterClass() {
        return DiscoverViewImpl.class;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }
}
