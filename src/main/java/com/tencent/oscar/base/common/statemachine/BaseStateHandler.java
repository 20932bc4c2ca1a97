package com.tencent.oscar.base.common.statemachine;

import android.os.Message;

/**
 * A State that does nothing unless told: enter() runs onEnter(), which a state may override
 * instead; processMessage hands every message on to the parent. Its name is its class name.
 */
public class BaseStateHandler implements State {

    @Override
    public void enter() {
        onEnter();
    }

    /**
     * What the state does on entering, when it does not override enter() itself.
     */
    public void onEnter() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean processMessage(Message msg) {
        return false;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
