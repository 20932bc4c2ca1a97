/*
 * Callback through which MaterialListAdapter reports the material the user tapped.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.model.MaterialMetaData;

public interface MaterialSelectListener {
    void onMaterialSelect(MaterialMetaData materialMetaData);
}
