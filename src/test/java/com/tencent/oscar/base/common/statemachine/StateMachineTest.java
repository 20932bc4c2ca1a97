package com.tencent.oscar.base.common.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StateMachineTest {

    private static final int MSG_GO = 1;
    private static final int MSG_PARENT_ONLY = 2;

    private final List<String> log = new ArrayList<>();

    private class Recording extends BaseStateHandler {
        final String name;
        final int handles;
        State next;

        Recording(String name, int handles) {
            this.name = name;
            this.handles = handles;
        }

        @Override
        public void onEnter() {
            log.add("enter " + name);
        }

        @Override
        public void exit() {
            log.add("exit " + name);
        }

        @Override
        public boolean processMessage(Message msg) {
            if (msg.what != handles) {
                return false;
            }
            log.add(name + " handled " + msg.what);
            if (next != null) {
                machine.transitionTo(next);
            }
            return true;
        }
    }

    private StateMachine machine;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void entersFromTheRootMessagesBubbleUpAndTransitionsLeaveOnlyBelowTheCommonParent() {
        machine = new StateMachine("test", Looper.getMainLooper()) {
        };
        Recording root = new Recording("root", MSG_PARENT_ONLY);
        Recording idleState = new Recording("idle", MSG_GO);
        Recording running = new Recording("running", -1);
        idleState.next = running;
        machine.addState(root);
        machine.addChildState(idleState, root);
        machine.addChildState(running, root);
        machine.setInitialState(idleState);

        assertNull(machine.currentState());
        machine.start();
        idle();
        assertSame(idleState, machine.currentState());

        machine.sendMessage(MSG_GO);
        machine.sendMessage(MSG_PARENT_ONLY);
        machine.sendMessage(99);
        idle();

        assertSame(running, machine.currentState());
        assertEquals(java.util.Arrays.asList(
                "enter root", "enter idle",
                "idle handled 1", "exit idle", "enter running",
                "root handled 2"), log);
    }

    @Test
    public void transitionAskedOutsideAMessageHappensAfterTheNextOne() {
        machine = new StateMachine("test", Looper.getMainLooper()) {
        };
        Recording a = new Recording("a", MSG_GO);
        Recording b = new Recording("b", MSG_GO);
        machine.addState(a);
        machine.addState(b);
        machine.setInitialState(a);
        machine.start();
        idle();

        machine.transitionTo(b);
        machine.sendMessage(machine.obtainMessage(MSG_GO, 0, 0));
        idle();

        assertSame(b, machine.currentState());
        assertEquals(java.util.Arrays.asList("enter a", "a handled 1", "exit a", "enter b"), log);
    }
}
