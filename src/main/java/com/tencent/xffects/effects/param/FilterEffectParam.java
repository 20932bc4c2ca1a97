package com.tencent.xffects.effects.param;

import com.tencent.xffects.effects.action.CameftPresetEffect;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.model.FilterDesc;

/**
 * A colour filter the engine lays over the whole effect from startTime to endTime (ms of the
 * video). The filter is the library preset named by the description's category, run with its
 * first type as effect index and its strength.
 */
public class FilterEffectParam implements Cloneable {
    /**
     * Runs after every effect action.
     */
    public static final int PRIORITY = -1000000;

    public String name;
    public int filterId;
    public int effectIndex;
    public float strength = 1f;
    public String path;
    public long startTime;
    public long endTime = Long.MAX_VALUE;

    public FilterEffectParam(FilterDesc desc) {
        if (desc != null) {
            name = desc.name;
            filterId = desc.category;
            effectIndex = desc.types != null && desc.types.length > 0 ? desc.types[0] : 0;
            strength = desc.strength;
            path = desc.path;
        }
    }

    /**
     * A field-by-field copy.
     */
    public Object copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Id 0 with index 0 is the plain picture: no filter is needed.
     */
    public boolean isNone() {
        return filterId == 0 && effectIndex == 0;
    }

    /**
     * The action that applies this filter over [startTime, endTime).
     */
    public TimedAction toAction() {
        CameftPresetEffect action = new CameftPresetEffect(String.valueOf(filterId));
        action.name = "filter:" + name;
        action.begin = startTime;
        action.end = endTime;
        action.priority = PRIORITY;
        return action;
    }

    @Override
    public String toString() {
        return "FilterEffectParam{" + name + ", id " + filterId + "/" + effectIndex + ", " + startTime + "-" + endTime + "}";
    }
}
