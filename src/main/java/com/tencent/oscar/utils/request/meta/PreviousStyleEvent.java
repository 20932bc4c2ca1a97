package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.MovieStyle;

/**
 * The style parsed for a retake's material (parse step 2), and whether parsing succeeded.
 */
public class PreviousStyleEvent {
    public MovieStyle style;
    public boolean succeed;

    public PreviousStyleEvent(MovieStyle style, boolean succeed) {
        this.succeed = succeed;
        this.style = style;
    }
}
