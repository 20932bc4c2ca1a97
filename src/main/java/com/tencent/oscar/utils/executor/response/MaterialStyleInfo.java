/*
 * Groups a movie style with its material metadata, a public flag and an integer index into one
 * value. All fields stay public and mutable after construction.
 */
package com.tencent.oscar.utils.executor.response;

import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MovieStyle;

@SuppressWarnings("ALL")
public class MaterialStyleInfo {

    public MovieStyle style;

    public boolean isPublic;

    public MaterialMetaData metaData;

    public int index;

    public MaterialStyleInfo(MovieStyle style, boolean isPublic, MaterialMetaData metaData, int index) {
        this.isPublic = isPublic;
        this.style = style;
        this.metaData = metaData;
        this.index = index;
    }

}
