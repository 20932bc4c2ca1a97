/*
 * Clears the selected flag on each draft it receives. On completion it turns off edit mode and
 * redraws the whole grid. An error ends the stream without any handling, so edit mode stays on.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.model.Draft;

class DraftsDeselectSubscriber extends rx.Subscriber<Draft> {
    final DraftsActivity activity;

    DraftsDeselectSubscriber(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Draft draft) {
        draft.selected = false;
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onCompleted() {
        activity.adapter.setEditMode(false);
        activity.adapter.notifyDataSetChanged();
    }
}
