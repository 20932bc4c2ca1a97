package com.tencent.oscar.utils.event.model.material;

import com.tencent.oscar.model.MovieStyle;

/**
 * Style of the material of an unfinished take.
 */
public class PreviousStyleRspEvent {

    public MovieStyle style;

    public boolean succeed;

    public PreviousStyleRspEvent(MovieStyle style, boolean succeed) {
        this.style = style;
        this.succeed = succeed;
    }
}
