package com.tencent.oscar.base.common.statemachine;

import android.os.Message;

/**
 * A state of a StateMachine.
 */
public interface State {

    /**
     * Called when the machine enters this state (parents are entered before children).
     */
    void enter();

    /**
     * Called when the machine leaves this state (children are left before parents).
     */
    void exit();

    /**
     * Handles a message while this state is active: true when handled; false passes it on to the
     * parent state.
     */
    boolean processMessage(Message msg);

    String getName();
}
