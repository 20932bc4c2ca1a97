package com.tencent.oscar.utils.eventbus.events.material;

import java.util.List;

/**
 * A list answer of the material library (materials or categories), matched by uniqueId.
 */
public class MaterialListEvent {

    public long uniqueId;

    public boolean succeed;

    public List<?> data;

    public MaterialListEvent(long uniqueId, boolean succeed, List<?> data) {
        this.uniqueId = uniqueId;
        this.succeed = succeed;
        this.data = data;
    }
}
