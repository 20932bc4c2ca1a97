package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.MovieStyle;

/**
 * Same shape as PreviousStyleEvent: a style paired with a selected flag.
 */
public class MovieStyleSelection {
    public MovieStyle style;
    public boolean selected;

    public MovieStyleSelection(MovieStyle style, boolean selected) {
        this.style = style;
        this.selected = selected;
    }
}
