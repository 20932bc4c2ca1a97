package com.tencent.oscar.module.camera;

import android.os.Message;

/**
 * The take is over and being merged: the wait dialog shows until the merge reports back. Every
 * tap is swallowed.
 */
public class FinishedState extends RecordStateMachine.RecordState {

    FinishedState(RecordStateMachine.Recorder recorder) {
        super(recorder);
    }

    @Override
    public void onEnter() {
        recorder.showWaitDialog(true);
    }

    @Override
    public void exit() {
        recorder.showWaitDialog(false);
    }

    @Override
    public boolean processMessage(Message msg) {
        return true;
    }
}
