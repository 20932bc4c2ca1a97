package com.tencent.oscar.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The take of the original-show screen: shutter taps start, pause and resume; Next finishes;
 * discard goes back to idle; the camera switches only while idle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordStateMachineTest {
    private final List<String> calls = new ArrayList<>();
    private RecordStateMachine machine;

    @Before
    public void setUp() {
        RecordStateMachine.Recorder recorder = new RecordStateMachine.Recorder() {
            public void startRecord() { calls.add("start"); }
            public void pauseRecording() { calls.add("pause"); }
            public void resumeRecording() { calls.add("resume"); }
            public void switchCamera() { calls.add("switch"); }
            public void resetRecord() { calls.add("reset"); }
            public void showWaitDialog(boolean show) { calls.add("wait " + show); }
        };
        machine = new RecordStateMachine(recorder, Looper.getMainLooper());
        machine.start();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(int what) {
        machine.sendMessage(what);
        idle();
    }

    @Test
    public void shutterStartsPausesAndResumesOneTake() {
        assertSame(machine.idleState, machine.getCurrentState());
        send(RecordStateMachine.MSG_SHUTTER);
        assertSame(machine.recordingState, machine.getCurrentState());
        send(RecordStateMachine.MSG_SHUTTER);
        assertSame(machine.pausedState, machine.getCurrentState());
        send(RecordStateMachine.MSG_SHUTTER);
        assertSame(machine.recordingState, machine.getCurrentState());
        assertEquals(List.of("start", "pause", "resume"), calls);
    }

    @Test
    public void cameraSwitchesOnlyWhileIdle() {
        send(RecordStateMachine.MSG_SWITCH_CAMERA);
        send(RecordStateMachine.MSG_SHUTTER);
        send(RecordStateMachine.MSG_SWITCH_CAMERA);
        send(RecordStateMachine.MSG_SHUTTER);
        send(RecordStateMachine.MSG_SWITCH_CAMERA);
        assertEquals(List.of("switch", "start", "pause"), calls);
    }

    @Test
    public void finishShowsTheWaitDialogAndSwallowsTaps() {
        send(RecordStateMachine.MSG_SHUTTER);
        machine.moveTo(machine.finishedState);
        idle();
        assertSame(machine.finishedState, machine.getCurrentState());
        send(RecordStateMachine.MSG_SHUTTER);
        assertSame(machine.finishedState, machine.getCurrentState());
        assertEquals(List.of("start", "wait true"), calls);
    }

    @Test
    public void discardFromPauseResetsAndNextTakeStartsAfresh() {
        send(RecordStateMachine.MSG_SHUTTER);
        send(RecordStateMachine.MSG_SHUTTER);
        machine.moveTo(machine.discardState);
        idle();
        assertSame(machine.idleState, machine.getCurrentState());
        send(RecordStateMachine.MSG_SHUTTER);
        assertEquals(List.of("start", "pause", "reset", "start"), calls);
    }
}
