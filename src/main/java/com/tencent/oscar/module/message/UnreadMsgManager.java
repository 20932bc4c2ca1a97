package com.tencent.oscar.module.message;

import android.content.Intent;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.utils.MessageActions;

/**
 * Tells the screens that show unread counts that a chat's count went to zero. ChatRequests calls
 * it once the server has confirmed the reset.
 */
public final class UnreadMsgManager {

    private static final String TAG = "UnreadMsgManager";

    private static final UnreadMsgManager INSTANCE = new UnreadMsgManager();

    private UnreadMsgManager() {
    }

    public static UnreadMsgManager getInstance() {
        return INSTANCE;
    }

    public void sendClearUnread(String chatId) {
        Logger.d(TAG, "sendClearUnread: " + chatId);
        Intent intent = new Intent(MessageActions.messageUnreadNum);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("unread_num", 0);
        LifePlayApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }
}
