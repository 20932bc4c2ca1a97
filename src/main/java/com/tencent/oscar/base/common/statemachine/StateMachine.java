package com.tencent.oscar.base.common.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.oscar.base.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A hierarchical state machine run by a Handler on the given looper.
 * <p>
 * States form a tree: addState adds a root, addChildState(state, parent) a child. After
 * setInitialState and start(), the machine enters the initial state and its ancestors (root
 * first). Each message goes to the current state's processMessage; a state that returns false
 * passes it to its parent, and so on up; a message no state handles goes to unhandledMessage.
 * transitionTo(dest) takes effect after the message being processed (or, when called outside
 * message processing, after the next one): states are left from the current one up to the common
 * ancestor with dest, then entered from below that ancestor down to dest.
 */
public class StateMachine {

    /**
     * The message start() posts; it never reaches a state.
     */
    private static final int SM_INIT_CMD = -2;

    private final String name;
    private final SmHandler handler;

    private final HashMap<State, StateInfo> stateInfos = new HashMap<>();
    private final ArrayList<StateInfo> activeStack = new ArrayList<>();

    private State initialState;
    private State destState;
    private boolean started;

    protected StateMachine(String name, Looper looper) {
        this.name = name;
        this.handler = new SmHandler(looper);
    }

    public final String getName() {
        return name;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final void addState(State state) {
        addState(state, null);
    }

    /**
     * Adds state as a child of parent (adding parent as a root if it is new).
     */
    public final void addChildState(State state, State parent) {
        addState(state, parent);
    }

    public final void addState(State state, State parent) {
        if (started) {
            throw new IllegalStateException("states cannot be added after start()");
        }
        StateInfo parentInfo = null;
        if (parent != null) {
            parentInfo = stateInfos.get(parent);
            if (parentInfo == null) {
                parentInfo = new StateInfo(parent, null);
                stateInfos.put(parent, parentInfo);
            }
        }
        StateInfo info = stateInfos.get(state);
        if (info == null) {
            stateInfos.put(state, new StateInfo(state, parentInfo));
        } else if (info.parent != null && info.parent != parentInfo) {
            throw new IllegalStateException("state " + state.getName() + " already has a parent");
        } else {
            info.parent = parentInfo;
        }
    }

    public final void setInitialState(State state) {
        initialState = state;
    }

    /**
     * Enters the initial state on the machine's looper.
     */
    public void start() {
        if (initialState == null || !stateInfos.containsKey(initialState)) {
            throw new IllegalStateException("no initial state among the added states");
        }
        started = true;
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(SM_INIT_CMD));
    }

    /**
     * The state that receives messages first, or null before start() has run.
     */
    public final State currentState() {
        return activeStack.isEmpty() ? null : activeStack.get(activeStack.size() - 1).state;
    }

    public final void transitionTo(State state) {
        if (!stateInfos.containsKey(state)) {
            throw new IllegalArgumentException("unknown state " + (state == null ? null : state.getName()));
        }
        destState = state;
    }

    public final Message obtainMessage(int what) {
        return handler.obtainMessage(what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public final Message obtainMessage(int what, int arg1, int arg2) {
        return handler.obtainMessage(what, arg1, arg2);
    }

    public final void sendMessage(int what) {
        handler.sendMessage(obtainMessage(what));
    }

    public final void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public final void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        handler.sendMessageDelayed(obtainMessage(what), delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Called with a message no active state handled.
     */
    protected void unhandledMessage(Message msg) {
        Logger.w(name, "unhandled message " + msg.what + " in " + (currentState() == null ? null : currentState().getName()));
    }

    private void processMessage(Message msg) {
        if (msg.what == SM_INIT_CMD) {
            enterFrom(null, stateInfos.get(initialState));
            performTransitions();
            return;
        }
        if (activeStack.isEmpty()) {
            Logger.w(name, "message " + msg.what + " before start()");
            return;
        }
        boolean handled = false;
        for (int i = activeStack.size() - 1; i >= 0 && !handled; i--) {
            handled = activeStack.get(i).state.processMessage(msg);
        }
        if (!handled) {
            unhandledMessage(msg);
        }
        performTransitions();
    }

    private void performTransitions() {
        // A state's enter or exit may ask for another transition: follow them all.
        while (destState != null) {
            StateInfo dest = stateInfos.get(destState);
            destState = null;
            StateInfo common = dest;
            while (common != null && !common.active) {
                common = common.parent;
            }
            // Leave the active states below the common ancestor, innermost first.
            while (!activeStack.isEmpty() && activeStack.get(activeStack.size() - 1) != common) {
                StateInfo top = activeStack.remove(activeStack.size() - 1);
                top.state.exit();
                top.active = false;
            }
            enterFrom(common, dest);
        }
    }

    /**
     * Enters the states from below ancestor down to target, outermost first.
     */
    private void enterFrom(StateInfo ancestor, StateInfo target) {
        List<StateInfo> path = new ArrayList<>();
        for (StateInfo info = target; info != null && info != ancestor; info = info.parent) {
            path.add(0, info);
        }
        for (StateInfo info : path) {
            activeStack.add(info);
            info.active = true;
            info.state.enter();
        }
    }

    private static final class StateInfo {
        final State state;
        StateInfo parent;
        boolean active;

        StateInfo(State state, StateInfo parent) {
            this.state = state;
            this.parent = parent;
        }
    }

    private final class SmHandler extends Handler {
        SmHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            processMessage(msg);
        }
    }
}
