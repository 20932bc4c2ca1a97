/*
 * Runs on a thread-pool thread. It uploads the local image, then either posts a failed outcome at
 * once or passes the uploaded avatar to the profile update, with an AvatarUpdateListener turning
 * the SetUserInfo reply into the final event.
 */
package com.tencent.oscar.module.chat;

import android.text.TextUtils;

import com.tencent.oscar.utils.VideoFetchUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.AvatarUpdateResponse;

/**
 * Uploads the image, then sets it as the avatar; the outcome is posted as a AvatarUpdateResponse carrying
 * requestId.
 */
final class AvatarUpdateTask implements Runnable {
    final String path;
    final long requestId;

    AvatarUpdateTask(String path, long requestId) {
        this.path = path;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String avatar = VideoFetchUtils.uploadImage(path);
        // A null or empty upload result ends the task here, and no listener is registered.
        if (TextUtils.isEmpty(avatar)) {
            AvatarUpdateResponse outcome = new AvatarUpdateResponse(requestId, false);
            ThreadPoolManager.getDefaultEventBus().post(outcome);
            return;
        }

        // The listener is registered before the request is sent, so a reply carrying this
        // requestId cannot arrive before anything listens for it.
        ThreadPoolManager.getDefaultEventBus().register(new AvatarUpdateListener(this));
        UserApi.updateUserInfo(requestId, null, avatar, -1, null);
    }

}
