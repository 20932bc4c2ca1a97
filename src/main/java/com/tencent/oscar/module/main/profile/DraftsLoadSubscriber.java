package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.model.Draft;

class DraftsLoadSubscriber extends rx.Subscriber<Draft> {
    final DraftsActivity activity;

    DraftsLoadSubscriber(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Draft draft) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onCompleted() {
        // Leaves edit mode and hides the loading bar only on completion; onError does nothing.
        activity.adapter.setEditMode(false);
        activity.hideLoadingBar();
    }
}
