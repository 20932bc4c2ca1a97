package com.tencent.oscar.utils.event.model.material;

import com.tencent.oscar.model.MovieStyle;

/**
 * Style of the material of the partner feed.
 */
public class PartnerStyleRspEvent {

    public MovieStyle style;

    public boolean succeed;

    public PartnerStyleRspEvent(MovieStyle style, boolean succeed) {
        this.style = style;
        this.succeed = succeed;
    }
}
