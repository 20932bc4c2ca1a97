/*
 * Hands the countdown's end to the bound CountDownState, whose onCountDownFinished re-enables the
 * shutter, flags a restart and moves the state machine to StartedState.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.OnCountDownFinishedListener;

final class CountDownFinishListener implements OnCountDownFinishedListener {
    private final CountDownState countDownState;

    private CountDownFinishListener(CountDownState countDownState) {
        this.countDownState = countDownState;
    }

    public static OnCountDownFinishedListener create(CountDownState countDownState) {
        return new CountDownFinishListener(countDownState);
    }

    @Override
    public void onCountDownFinished() {
        countDownState.onCountDownFinished();
    }
}
