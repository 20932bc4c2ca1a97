/*
 * Receives a loaded User from one tab and passes it, with that tab's pager position, as a
 * UserSelectRunnable to the fragment's postToMainThread.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.model.User;
import com.tencent.oscar.module.main.profile.page.UserCallback;

class FragmentUserCallback implements UserCallback {

    final FragmentAttachListener parent;
    final int position;

    FragmentUserCallback(FragmentAttachListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onUserLoaded(User user) {
        this.parent.fragment.postToMainThread(new UserSelectRunnable(this, user));
    }
}
