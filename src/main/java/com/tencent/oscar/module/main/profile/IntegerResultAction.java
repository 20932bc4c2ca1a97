package com.tencent.oscar.module.main.profile;


class IntegerResultAction implements rx.functions.Action1<Integer> {

    final ProfileFragment fragment;

    IntegerResultAction(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Integer integer) {
        // With no presenter the count is dropped.
        if (this.fragment.presenter != null) {
            this.fragment.presenter.setDraftCount(integer);
        }
    }
}
