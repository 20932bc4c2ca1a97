package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.SetUserInfoResponse;
import com.tencent.oscar.utils.request.event.AvatarUpdateResponse;

class AvatarUpdateListener {
    final AvatarUpdateTask task;

    AvatarUpdateListener(AvatarUpdateTask task) {
        this.task = task;
    }

    /**
     * Ignores replies for other ids; on a match it unregisters itself and re-posts the result as a
     * AvatarUpdateResponse.
     */
    public void onEventAsync(SetUserInfoResponse event) {
        if (task.requestId != event.requestId) {
            return;
        }

        ThreadPoolManager.getDefaultEventBus().unregister(this);
        AvatarUpdateResponse outcome = new AvatarUpdateResponse(task.requestId, event.isSuccess);
        ThreadPoolManager.getDefaultEventBus().post(outcome);
    }

}
