/*
 * A block of TimedActions placed as a unit by Effect.scheduleActions. offset positions the actions
 * in the first cycle, or once and for all for fixed groups, while duration advances the running
 * offset when shuffled groups are laid end to end in later cycles. copy builds a new group with
 * the same settings and copied actions, dropping null entries and null copies.
 */
package com.tencent.xffects.effects.action;

import java.util.ArrayList;
import java.util.List;

public class ActionGroup {

    protected int index;
    public long offset;
    public long duration;
    public boolean looping;
    public List<TimedAction> actions;

    public ActionGroup copy() {
        ActionGroup g = new ActionGroup();
        g.index = index;
        g.offset = offset;
        g.duration = duration;
        g.looping = looping;
        g.actions = new ArrayList<>();
        if (actions != null) {
            for (TimedAction a : actions) {
                if (a != null) {
                    TimedAction na = a.copy();
                    if (na != null) {
                        g.actions.add(na);
                    }
                }
            }
        }
        return g;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setActions(List<TimedAction> actions) {
        this.actions = actions;
    }
}
