/*
 * Deletes every draft in the given list from the database in one transaction, then posts a
 * DraftListChangedEvent on the tertiary event bus so listeners can learn that the list changed.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.oscar.model.Draft;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.DraftListChangedEvent;

import java.util.List;

class DraftsDeleteAction implements rx.functions.Action0 {
    final List drafts;
    final DraftsActivity activity;

    DraftsDeleteAction(DraftsActivity activity, List drafts) {
        this.activity = activity;
        this.drafts = drafts;
    }

    @Override
    public void call() {
        AppLogger.e(DraftsActivity.TAG, "doOnCompleted");
        Draft.deleteInTx(drafts);
        ThreadPoolManager.getTertiaryEventBus().post(new DraftListChangedEvent());
    }
}
