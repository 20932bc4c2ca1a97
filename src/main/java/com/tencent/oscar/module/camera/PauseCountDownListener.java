/*
 * Hands the end of a resume countdown to PauseState.onCountDownFinished, which re-enables the
 * shutter and enters StartedState without a restart request, so recording resumes.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.OnCountDownFinishedListener;

final class PauseCountDownListener implements OnCountDownFinishedListener {
    private final PauseState pauseState;

    private PauseCountDownListener(PauseState pauseState) {
        this.pauseState = pauseState;
    }

    public static OnCountDownFinishedListener create(PauseState pauseState) {
        return new PauseCountDownListener(pauseState);
    }

    @Override
    public void onCountDownFinished() {
        pauseState.onCountDownFinished();
    }

}
