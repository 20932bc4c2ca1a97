package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.ActionListener;

/**
 * Forwards the finish callback to PauseState, which resumes the recording without restarting it.
 */
final class PauseCountDownListener implements ActionListener {
    private final PauseState pauseState;

    private PauseCountDownListener(PauseState pauseState) {
        this.pauseState = pauseState;
    }

    public static ActionListener create(PauseState pauseState) {
        return new PauseCountDownListener(pauseState);
    }

    @Override
    public void onClick() {
        pauseState.onCountDownFinished();
    }

}
