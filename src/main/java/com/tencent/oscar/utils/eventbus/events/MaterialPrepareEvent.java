package com.tencent.oscar.utils.eventbus.events;

import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MovieStyle;

/**
 * A material unpacked and parsed for recording. errorCode is 0 on success, 1 download failed,
 * 2 unzip failed, 3 parse failed.
 */
public class MaterialPrepareEvent {

    public MovieStyle movieStyle;

    public boolean succeed;

    public MaterialMetaData material;

    public int errorCode;

    public MaterialPrepareEvent(MovieStyle movieStyle, boolean succeed, MaterialMetaData material, int errorCode) {
        this.movieStyle = movieStyle;
        this.succeed = succeed;
        this.material = material;
        this.errorCode = errorCode;
    }
}
