package com.tencent.oscar.module.preview;

import rx.Observable;
import rx.Subscriber;

/**
 * Saves the draft once a cover permit is taken. A positive id counts as success; zero or negative is
 * signalled as an error.
 */
class SaveDraftOnSubscribe implements Observable.OnSubscribe<Void> {
    final MsPreviewActivity activity;

    SaveDraftOnSubscribe(MsPreviewActivity _activity) {
        activity = _activity;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            // If interrupted, the stack trace is printed and the save still runs without a permit.
            activity.coverSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.savedDraftId = activity.saveToDrafts();
        // savedDraftId is stored before the check, so a failed save leaves the non-positive id in it.
        if (activity.savedDraftId > 0) {
            subscriber.onNext(null);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new Exception("save failed"));
        }
    }
}
