/*
 * Callback that MaterialAdapter calls with the clicked material before it updates its selection.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.model.MaterialMetaData;

public interface OnMaterialSelectListener {
  void onMaterialSelect(MaterialMetaData material);
}
