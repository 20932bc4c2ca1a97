package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.module.main.profile.page.ProfileView;

class IntegerResultAction implements rx.functions.Action1<Integer> {

    final ProfileFragment fragment;

    IntegerResultAction(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Integer integer) {
        // With no presenter the count is dropped. The presenter must be a ProfileView.
        if (this.fragment.presenter != null) {
            ((ProfileView) this.fragment.presenter).setDraftCount(integer);
        }
    }
}
