package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.module.main.profile.page.ActionCallback;
import com.tencent.oscar.module.main.profile.page.ProfileView;

class RefreshCallback implements ActionCallback {

    final FragmentAttachListener parent;

    RefreshCallback(FragmentAttachListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
        ((ProfileView) parent.fragment.presenter).refresh();
    }
}
