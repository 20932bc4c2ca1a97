package com.tencent.oscar.module.camera;

import android.os.Message;

/**
 * Recording. Entered from the paused state it resumes the take, otherwise it starts a new one.
 * The shutter pauses; the camera cannot be switched mid-take.
 */
public class RecordingState extends RecordStateMachine.RecordState {
    private final RecordStateMachine machine;
    /** Set by the paused state just before it hands the take back. */
    boolean resumeNext;

    RecordingState(RecordStateMachine machine, RecordStateMachine.Recorder recorder) {
        super(recorder);
        this.machine = machine;
    }

    @Override
    public void onEnter() {
        if (resumeNext) {
            resumeNext = false;
            recorder.resumeRecording();
        } else {
            recorder.startRecord();
        }
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case RecordStateMachine.MSG_SHUTTER:
                machine.transitionTo(machine.pausedState);
                return true;
            case RecordStateMachine.MSG_SWITCH_CAMERA:
                // ignored while a take runs
                return true;
            default:
                return super.processMessage(msg);
        }
    }
}
