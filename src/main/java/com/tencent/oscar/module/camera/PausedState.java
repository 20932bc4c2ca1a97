package com.tencent.oscar.module.camera;

import android.os.Message;

/**
 * A take on hold. The shutter resumes it; the camera cannot be switched.
 */
public class PausedState extends RecordStateMachine.RecordState {
    private final RecordStateMachine machine;

    PausedState(RecordStateMachine machine, RecordStateMachine.Recorder recorder) {
        super(recorder);
        this.machine = machine;
    }

    @Override
    public void onEnter() {
        recorder.pauseRecording();
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case RecordStateMachine.MSG_SHUTTER:
                machine.recordingState.resumeNext = true;
                machine.transitionTo(machine.recordingState);
                return true;
            case RecordStateMachine.MSG_SWITCH_CAMERA:
                return true;
            default:
                return super.processMessage(msg);
        }
    }
}
