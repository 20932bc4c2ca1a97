package com.tencent.oscar.utils.eventbus.events;

import com.tencent.oscar.model.MaterialMetaData;

/**
 * A material picked in the library list.
 */
public class MaterialClickEvent {

    public MaterialMetaData material;

    public MaterialClickEvent(MaterialMetaData material) {
        this.material = material;
    }
}
