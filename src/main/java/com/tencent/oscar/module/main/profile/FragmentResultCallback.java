/*
 * Receives a page's PersonalPageResponse and hands it, wrapped in a ResultRunnable, to the
 * fragment's postToMainThread. The state changes then happen in ResultRunnable.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.module.main.profile.page.ResultCallback;
import com.tencent.oscar.utils.request.event.PersonalPageResponse;

class FragmentResultCallback implements ResultCallback {

    final FragmentAttachListener parent;

    FragmentResultCallback(FragmentAttachListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(PersonalPageResponse request) {
        this.parent.fragment.postToMainThread(new ResultRunnable(this, request));
    }
}
