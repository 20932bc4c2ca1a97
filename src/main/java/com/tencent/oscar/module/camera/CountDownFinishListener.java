package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.ActionListener;

/**
 * Forwards the count down view's finish callback to CountDownState.onCountDownFinished.
 */
final class CountDownFinishListener implements ActionListener {
    private final CountDownState countDownState;

    private CountDownFinishListener(CountDownState countDownState) {
        this.countDownState = countDownState;
    }

    public static ActionListener create(CountDownState countDownState) {
        return new CountDownFinishListener(countDownState);
    }

    @Override
    public void onClick() {
        countDownState.onCountDownFinished();
    }
}
