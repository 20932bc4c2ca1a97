/*
 * Callbacks a MaterialHolder uses to fetch row data, select a row and test whether a row is
 * current.
 */
package com.tencent.oscar.module.library.ui;

import com.tencent.oscar.model.MaterialMetaData;

public interface MaterialActions {
    MaterialMetaData getMaterial(int position);

    void selectItem(int position);

    boolean isCurrent(int position);
}
