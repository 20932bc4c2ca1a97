package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.MovieStyle;

/**
 * The style parsed for a material to add to the strip and select (parse step 4), and whether
 * parsing succeeded; both fields stay mutable.
 */
public class AddAndSelectStyleEvent {
    public MovieStyle style;
    public boolean succeed;

    public AddAndSelectStyleEvent(MovieStyle style, boolean succeed) {
        this.style = style;
        this.succeed = succeed;
    }
}
