package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.MovieStyle;

/**
 * The style parsed for the partner feed's material (parse step 3), and whether parsing
 * succeeded.
 */
public class PartnerStyleEvent {
    public MovieStyle style;
    public boolean succeed;

    public PartnerStyleEvent(MovieStyle style, boolean succeed) {
        this.style = style;
        this.succeed = succeed;
    }
}
