package com.tencent.oscar.utils.eventbus.events.material;

import com.tencent.oscar.model.MaterialMetaData;

import java.util.List;

/**
 * Recommended materials, matched to the request by uniqueId.
 */
public class RecommendedMaterialRspEvent {

    public long uniqueId;

    public List<MaterialMetaData> materials;

    /** The same list, as the actor screen reads it. */
    public List<MaterialMetaData> data;

    public RecommendedMaterialRspEvent(long uniqueId, List<MaterialMetaData> materials) {
        this.uniqueId = uniqueId;
        this.materials = materials;
        this.data = materials;
    }
}
