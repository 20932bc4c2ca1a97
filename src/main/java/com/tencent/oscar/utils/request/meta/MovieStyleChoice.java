package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.MovieStyle;

/**
 * Same shape as MovieStyleSelection: a style paired with a selected flag.
 */
public class MovieStyleChoice {
    public MovieStyle style;
    public boolean selected;

    public MovieStyleChoice(MovieStyle style, boolean selected) {
        this.selected = selected;
        this.style = style;
    }
}
