/*
 * Empties the activity's draft list when run, so the items DraftsLoadSubscriber appends during a
 * reload do not pile onto old ones.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.base.utils.AppLogger;

class DraftsClearAction implements rx.functions.Action0 {
    final DraftsActivity activity;

    DraftsClearAction(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        AppLogger.e(DraftsActivity.TAG, "doOnSubscribe");
        activity.drafts.clear();
    }
}
