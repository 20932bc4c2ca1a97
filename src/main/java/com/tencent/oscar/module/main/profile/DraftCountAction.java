/*
 * Rx subscriber step that pushes a draft count into the fragment's presenter. When no presenter
 * exists, the value is discarded.
 */
package com.tencent.oscar.module.main.profile;


class DraftCountAction implements rx.functions.Action1<Integer> {

    final ProfileFragment fragment;

    DraftCountAction(ProfileFragment fragment) {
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
