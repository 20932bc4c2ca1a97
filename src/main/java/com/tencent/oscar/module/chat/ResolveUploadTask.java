package com.tencent.oscar.module.chat;

import android.text.TextUtils;

import com.tencent.oscar.utils.VideoFetchUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.BackgroundUpdateResponse;

/**
 * Uploads the image at path, then sets it on the user info; subscribers get the outcome as a
 * BackgroundUpdateResponse.
 */
final class ResolveUploadTask implements Runnable {
    final String path;
    final long userId;

    ResolveUploadTask(String p, long uid) {
        path = p;
        userId = uid;
    }

    @Override
    public void run() {
        String url = VideoFetchUtils.uploadImage(path);
        if (TextUtils.isEmpty(url)) {
            ThreadPoolManager.getDefaultEventBus().post(new BackgroundUpdateResponse(userId, false));
        } else {
            // Registered before the update is sent, so its SetUserInfoResponse answer finds a listener.
            ThreadPoolManager.getDefaultEventBus().register(new UploadEventListener(this));
            UserApi.setUserInfo(userId, null, null, -1, null, null, url);
        }
    }
}
