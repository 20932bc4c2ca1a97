package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.SetUserInfoResponse;
import com.tencent.oscar.utils.request.event.BackgroundUpdateResponse;

/**
 * One-shot listener that unregisters itself on the first SetUserInfoResponse for its task's user id.
 */
class UploadEventListener {
    final ResolveUploadTask task;

    UploadEventListener(ResolveUploadTask t) {
        task = t;
    }

    // Reports the upload result once the user info update of this task has answered.
    public void onEventAsync(SetUserInfoResponse req) {
        // SetUserInfoResponses for other users are ignored and the listener stays registered.
        if (task.userId == req.requestId) {
            ThreadPoolManager.getDefaultEventBus().unregister(this);
            ThreadPoolManager.getDefaultEventBus().post(new BackgroundUpdateResponse(task.userId, req.isSuccess));
        }
    }
}
