package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.model.Draft;

class DraftsRemoveSubscriber extends rx.Subscriber<Draft> {
    final DraftsActivity activity;

    DraftsRemoveSubscriber(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Draft draft) {

    }

    @Override
    public void onError(Throwable throwable) {
        activity.adapter.setEditMode(false);
        activity.hideLoadingBar();
    }

    @Override
    public void onCompleted() {
        // Leaves edit mode and hides the loading bar on completion, as onError does.
        activity.adapter.setEditMode(false);
        activity.hideLoadingBar();
    }
}
