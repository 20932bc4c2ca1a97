package com.tencent.oscar.module_ui.flower.presenter;

import CALNEBEX.stFlowerAccount;

import android.view.View;

import com.tencent.oscar.base.view.BaseView;

/**
 * The flower account screen: how many flowers the user holds, with ways to earn more.
 */
public interface FlowerPresenter extends BaseView {
    void setFlowerAccount(stFlowerAccount account);

    void setOnCloseClickListener(View.OnClickListener listener);

    void setOnInviteClickListener(View.OnClickListener listener);

    void setOnShootClickListener(View.OnClickListener listener);
}
