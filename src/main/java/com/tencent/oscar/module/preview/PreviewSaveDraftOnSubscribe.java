package com.tencent.oscar.module.preview;

import com.tencent.oscar.model.Draft;

import rx.Observable;
import rx.Subscriber;

/**
 * Saves the current state as a draft, replacing any earlier draft held by the activity.
 */
class PreviewSaveDraftOnSubscribe
  implements Observable.OnSubscribe<Void>
{
    final PreviewActivity activity;

    PreviewSaveDraftOnSubscribe(PreviewActivity activity)
    {
        this.activity = activity;
    }

    public void call(Subscriber<? super Void> subscriber)
    {
        // wait until the cover is ready before saving
        if (!this.activity.coverGenerated)
            try
            {
                // This blocks the subscribing thread until the semaphore is released.
                this.activity.coverSemaphore.acquire();
            }
            catch (InterruptedException e)
            {
                // An interrupt is only logged, and the save goes ahead.
                e.printStackTrace();
            }

        // The id is reset before saving; the earlier draft is deleted only after the new one is
        // saved, and a failed save leaves the id pointing at the earlier draft.
        long oldDraftId = this.activity.draftId;
        this.activity.draftId = -1L;
        this.activity.draftId = this.activity.saveToDrafts();
        // Only a positive id counts as a successful save.
        if (this.activity.draftId > 0L)
        {
            if (oldDraftId > 0L)
            {
                Draft draft = (Draft)Draft.findById(Draft.class, Long.valueOf(oldDraftId));
                if (draft != null)
                {
                    draft.deleteWithNotify();
                }
            }
            subscriber.onNext(null);
            subscriber.onCompleted();
        } else {
            this.activity.draftId = oldDraftId;
            subscriber.onError(new Exception("save failed"));
        }
    }
}
