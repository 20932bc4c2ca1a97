/*
 * Builds the music show state tree on the main looper: one MusicShowHandler as the only top-level
 * state, seven child states under it, and IdleState as the start. Each state object is also stored
 * on the activity, so states switch to one another through activity fields. setActiveState is the
 * entry point they use, and it runs only on the machine's own looper.
 */
package com.tencent.oscar.module.camera;

import android.os.Looper;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.base.common.statemachine.BaseStateHandler;
import com.tencent.oscar.base.common.statemachine.State;
import com.tencent.oscar.base.common.statemachine.StateMachine;

public class MusicShowStateMachine extends StateMachine {
    final MusicShowActivity activity;

    /**
     * Creates every state and stores it on the activity before any registration. The handlers must
     * exist before addState and addChildState receive them.
     */
    public MusicShowStateMachine(MusicShowActivity activity) {
        super(MusicShowStateMachine.class.getSimpleName(), Looper.getMainLooper());
        this.activity = activity;
        activity.musicShowHandler = new MusicShowHandler(activity);
        activity.idleState = new IdleState(activity);
        activity.canStartState = new CanStartState(activity);
        activity.cutLyricState = new CutLyricState(activity);
        activity.countDownState = new CountDownState(activity);
        activity.startedState = new StartedState(activity);
        activity.pauseState = new PauseState(activity);
        activity.finishState = new FinishState(activity);


        addState(activity.musicShowHandler);
        addChildState(activity.idleState, activity.musicShowHandler);
        addChildState(activity.canStartState, activity.musicShowHandler);
        addChildState(activity.cutLyricState, activity.musicShowHandler);
        addChildState(activity.countDownState, activity.musicShowHandler);
        addChildState(activity.startedState, activity.musicShowHandler);
        addChildState(activity.pauseState, activity.musicShowHandler);
        addChildState(activity.finishState, activity.musicShowHandler);

        setInitialState(activity.idleState);
    }

    public State getCurrentState() {
        return currentState();
    }

    public void setActiveState(BaseStateHandler state) {
        // Calls from any other thread throw IllegalThreadStateException; the machine is built on
        // the main looper, so states must switch from the main thread.
        if (Looper.myLooper() != getHandler().getLooper()) {
            throw new IllegalThreadStateException("setActiveState run on wrong thread");
        }
        State destState = state;
        transitionTo(destState);
        // MSG_ACTIVE_IMMEDIATELY is queued right after the transition request, on the same
        // handler.
        sendMessage(MusicShowActivity.MSG_ACTIVE_IMMEDIATELY);
        Logger.info(MusicShowActivity.TAG, "setActiveState State:" + state.getName());
    }
}
