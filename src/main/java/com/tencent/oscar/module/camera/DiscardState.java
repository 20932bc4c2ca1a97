package com.tencent.oscar.module.camera;

/**
 * The take was thrown away: the screen is reset and the machine goes back to idle at once.
 */
public class DiscardState extends RecordStateMachine.RecordState {
    private final RecordStateMachine machine;

    DiscardState(RecordStateMachine machine, RecordStateMachine.Recorder recorder) {
        super(recorder);
        this.machine = machine;
    }

    @Override
    public void onEnter() {
        recorder.resetRecord();
        machine.transitionTo(machine.idleState);
    }
}
