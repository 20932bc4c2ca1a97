/*
 * Test screen for the main tab presenter. The base activity creates the presenter from
 * getPresenterClass, and then onInitView sets the title and passes it four tabs, each naming a
 * fragment class and carrying its own index.
 */
package com.tencent.oscar.module_ui.test.miantab;

import android.os.Bundle;

import com.tencent.oscar.module_ui.AppStrings;
import com.tencent.oscar.module_ui.maintab.presenter.MainTabPresenter;
import com.tencent.oscar.module_ui.maintab.presenter.impl.MainTabPresenterImpl;
import com.tencent.oscar.module_ui.tab.TabItem;
import com.tencent.oscar.module_ui.test.TestBasePresenterActivity;
import com.tencent.oscar.module_ui.test.sampleone.TestSampleActivityOne;
import com.tencent.oscar.module_ui.test.sampletwo.TestSampleActivityTwo;

public class TestMainTabActivity extends TestBasePresenterActivity<MainTabPresenter> {

    @Override
    protected Class<? extends MainTabPresenter> getPresenterClass() {
        return MainTabPresenterImpl.class;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        presenter.setTitle(getString(AppStrings.app_name).toString());

        TabItem[] tabItems = new TabItem[4];

        // Read in step with tabItems, so it needs at least four entries. The second and fourth
        // tabs use the same class.
        String[] classNames = new String[] {
                TestSampleActivityOne.class.getName(),
                TestSampleActivityThree.class.getName(),
                TestSampleActivityTwo.class.getName(),
                TestSampleActivityThree.class.getName(),
        };

        for (int i = 0; i < tabItems.length; i++) {
            TabItem tabItem = new TabItem();
            tabItem.title = String.format("tab %d", i);
            Bundle args = new Bundle();
            // Each tab's arguments carry its position: the third tab gets the title "tab 2" and
            // key_index 2. Tabs that share a class therefore still receive different arguments.
            args.putInt("key_index", i);
            tabItem.arguments = args;
            tabItem.fragmentClassName = classNames[i];
            tabItems[i] = tabItem;
        }

        presenter.setTabs(tabItems);
    }
}
