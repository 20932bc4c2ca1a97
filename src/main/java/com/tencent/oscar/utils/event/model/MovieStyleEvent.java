package com.tencent.oscar.utils.event.model;

import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MovieStyle;

/**
 * A material parsed into its style. errorCode is 0 on success, 1 download failed, 2 unzip failed,
 * 3 parse failed.
 */
public class MovieStyleEvent {

    public MovieStyle style;

    public boolean succeed;

    public MaterialMetaData material;

    public int errorCode;

    public MovieStyleEvent(MovieStyle style, boolean succeed, MaterialMetaData material, int errorCode) {
        this.style = style;
        this.succeed = succeed;
        this.material = material;
        this.errorCode = errorCode;
    }
}
