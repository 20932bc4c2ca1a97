/*
 * Action callback given to each ProfilePage. It turns a page's action into a refresh of the whole
 * profile through the fragment's presenter.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.module.main.profile.page.ActionCallback;

class RefreshCallback implements ActionCallback {

    final FragmentAttachListener parent;

    RefreshCallback(FragmentAttachListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
        parent.fragment.presenter.refresh();
    }
}
