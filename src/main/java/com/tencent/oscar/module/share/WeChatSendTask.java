/*
 * Runs on the UI thread once the thumbnail is ready and sends the prepared WeChat message. Moments
 * go to the timeline scene and everything else to a chat session, each tagged with a transaction
 * id built from a prefix and the current time.
 */
package com.tencent.oscar.module.share;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WeChatSendTask implements Runnable {
    final WeChatThumbListener owner;
    final SendMessageToWX.Req request;

    WeChatSendTask(WeChatThumbListener owner, SendMessageToWX.Req request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        if (owner.owner.moments) {
            request.transaction = owner.owner.buildTransactionId("moments");
            request.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            request.transaction = owner.owner.buildTransactionId("wechat");
            request.scene = SendMessageToWX.Req.WXSceneSession;
        }
        request.message = owner.message;
        // The send is skipped when the handler holds no API object.
        if (owner.owner.api != null) {
            owner.owner.api.sendReq(request);
        }
    }
}
