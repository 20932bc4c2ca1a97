package com.tencent.oscar.utils.eventbus.events.material;

import com.tencent.oscar.model.MovieStyle;

/**
 * Style of a material just downloaded and parsed.
 */
public class MovieInfoEvent {

    public MovieStyle movieStyle;

    public boolean succeed;

    public MovieInfoEvent(MovieStyle movieStyle, boolean succeed) {
        this.movieStyle = movieStyle;
        this.succeed = succeed;
    }
}
