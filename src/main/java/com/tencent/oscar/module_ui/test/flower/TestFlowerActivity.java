/*
 * Test screen that drives the flower presenter with fixed data. It supplies the presenter
 * implementation to the base activity, then makes close finish the activity, sets a hard-coded
 * account, and makes invite and shoot clicks show a toast.
 */
package com.tencent.oscar.module_ui.test.flower;

import CALNEBEX.stFlowerAccount;

import com.tencent.component.utils.Toaster;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.module_ui.flower.presenter.FlowerPresenter;
import com.tencent.oscar.module_ui.flower.presenter.impl.FlowerPresenterImpl;
import com.tencent.oscar.module_ui.test.TestBasePresenterActivity;

public class TestFlowerActivity extends TestBasePresenterActivity<FlowerPresenter> {

    @Override
    protected Class<? extends FlowerPresenter> getPresenterClass() {
        return FlowerPresenterImpl.class;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        presenter.setOnCloseClickListener(view -> finish());

        // The account is built from a fixed number and a null second argument, so the view runs
        // without any fetched data.
        stFlowerAccount account = new stFlowerAccount(8888, null);
        presenter.setFlowerAccount(account);
        presenter.setOnInviteClickListener(v -> Toaster.show(App.get(), "点击邀请"));
        presenter.setOnShootClickListener(v -> Toaster.show(App.get(), "点击拍摄"));
    }


}
