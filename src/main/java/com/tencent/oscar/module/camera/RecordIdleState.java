package com.tencent.oscar.module.camera;

import android.os.Message;

/**
 * Before the first shutter tap: the shutter starts a take, and the camera may be switched.
 */
public class RecordIdleState extends RecordStateMachine.RecordState {
    private final RecordStateMachine machine;

    RecordIdleState(RecordStateMachine machine, RecordStateMachine.Recorder recorder) {
        super(recorder);
        this.machine = machine;
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case RecordStateMachine.MSG_SHUTTER:
                machine.transitionTo(machine.recordingState);
                return true;
            case RecordStateMachine.MSG_SWITCH_CAMERA:
                recorder.switchCamera();
                return true;
            default:
                return super.processMessage(msg);
        }
    }
}
