/*
 * Result of a material search, posted on the tertiary bus; a failed download gives success false
 * and a null list.
 */
package com.tencent.oscar.module.library.callback;

import com.tencent.oscar.model.MaterialMetaData;

import java.util.List;

public class MaterialSearchEvent {

    public boolean success;

    public List<MaterialMetaData> materials;

    public MaterialSearchEvent(boolean success, List<MaterialMetaData> materials) {
        this.success = success;
        this.materials = materials;
    }

}
