/*
 * Handler that advances a CountDownView: each message with what equal to 1 calls tick with one
 * less than the view's remainingSeconds, and other messages are ignored.
 */
package com.tencent.oscar.module.camera.view;

import android.os.Handler;
import android.os.Message;

class CountDownHandler extends Handler {
    final CountDownView view;

    /**
     * 计时器,
     * 收到消息时以剩余值减去1调用tick(int i)
     */
    CountDownHandler(CountDownView countDownView) {
        super();
        view = countDownView;
    }

    @Override
    public void handleMessage(Message msg) {
        // 倒计时
        if (msg.what == 1) {
            view.tick(view.remainingSeconds - 1);
        }
    }
}
