package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.MovieStyle;

/**
 * Pairs a movie style with an on/off flag; both fields stay mutable.
 */
public class MovieStyleToggle {
    public MovieStyle style;
    public boolean enabled;

    public MovieStyleToggle(MovieStyle style, boolean enabled) {
        this.style = style;
        this.enabled = enabled;
    }
}
