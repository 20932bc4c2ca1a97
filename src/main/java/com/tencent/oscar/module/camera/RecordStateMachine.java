package com.tencent.oscar.module.camera;

import android.os.Looper;
import android.view.View;

import com.tencent.oscar.base.common.statemachine.BaseStateHandler;
import com.tencent.oscar.base.common.statemachine.State;
import com.tencent.oscar.base.common.statemachine.StateMachine;
import com.tencent.oscar.base.utils.AppLog;

/**
 * The take of the original-show screen: idle, then recording and paused in turn with each shutter
 * tap, until it is finished (Next, or the time limit) or discarded (back to idle).
 * <p>
 * Messages: {@link #MSG_SHUTTER} starts, pauses or resumes; {@link #MSG_SWITCH_CAMERA} switches the
 * camera, which only the idle state allows. Runs on the main looper.
 */
public class RecordStateMachine extends StateMachine {
    static final String TAG = "RecordStateMachine";

    /** Carries a transition asked for outside message handling; every state takes it. */
    static final int MSG_APPLY_TRANSITION = OriginalShowActivity.MSG_ACTIVE_IMMEDIATELY;
    public static final int MSG_SHUTTER = OriginalShowActivity.MSG_SHUTTER_BUTTON_CLICK;
    public static final int MSG_SWITCH_CAMERA = OriginalShowActivity.MSG_SHUTTER_BUTTON_CLICK + 1;

    /**
     * What the states ask of the screen.
     */
    interface Recorder {
        void startRecord();

        void pauseRecording();

        void resumeRecording();

        void switchCamera();

        /** Back to a fresh take: progress cleared, Next hidden. */
        void resetRecord();

        void showWaitDialog(boolean show);
    }

    final RecordIdleState idleState;
    final RecordingState recordingState;
    final PausedState pausedState;
    final FinishedState finishedState;
    final DiscardState discardState;

    public RecordStateMachine(final OriginalShowActivity activity) {
        this(new ActivityRecorder(activity), Looper.getMainLooper());
        activity.mStateIdle = idleState;
        activity.mStateRecording = recordingState;
        activity.mStatePaused = pausedState;
        activity.mStateFinished = finishedState;
        activity.mStateDiscard = discardState;
    }

    RecordStateMachine(Recorder recorder, Looper looper) {
        super(RecordStateMachine.class.getSimpleName(), looper);
        idleState = new RecordIdleState(this, recorder);
        recordingState = new RecordingState(this, recorder);
        pausedState = new PausedState(this, recorder);
        finishedState = new FinishedState(recorder);
        discardState = new DiscardState(this, recorder);

        addState(idleState);
        addState(recordingState);
        addState(pausedState);
        addState(finishedState);
        addState(discardState);
        setInitialState(idleState);
    }

    public State getCurrentState() {
        return currentState();
    }

    /**
     * transitionTo for callers outside the machine's messages: the move happens as soon as the
     * looper gets to it, not with the next tap.
     */
    public void moveTo(State state) {
        transitionTo(state);
        sendMessage(MSG_APPLY_TRANSITION);
    }

    /** Forwards the states' requests to the screen. */
    private static final class ActivityRecorder implements Recorder {
        private final OriginalShowActivity activity;

        ActivityRecorder(OriginalShowActivity activity) {
            this.activity = activity;
        }

        @Override
        public void startRecord() {
            activity.startRecord();
        }

        @Override
        public void pauseRecording() {
            activity.pauseRecording();
        }

        @Override
        public void resumeRecording() {
            activity.resumeRecording();
        }

        @Override
        public void switchCamera() {
            activity.chooseNextCameraId();
            activity.switchCamera(0);
        }

        @Override
        public void resetRecord() {
            activity.mProgressBar.setProgress(0);
            activity.mBtnNext.setVisibility(View.INVISIBLE);
            activity.mBtnSwitchCamera.setEnabled(true);
        }

        @Override
        public void showWaitDialog(boolean show) {
            activity.showVideoWaitCompleteDialog(show);
        }
    }

    static void log(String msg) {
        AppLog.i(TAG, msg);
    }

    /** Base of the take's states: names itself in the log on entering. */
    abstract static class RecordState extends BaseStateHandler {
        final Recorder recorder;

        RecordState(Recorder recorder) {
            this.recorder = recorder;
        }

        @Override
        public void enter() {
            log("enter " + getName());
            super.enter();
        }

        @Override
        public boolean processMessage(android.os.Message msg) {
            return msg.what == MSG_APPLY_TRANSITION;
        }
    }
}
