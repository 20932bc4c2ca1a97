package com.tencent.oscar.utils.eventbus.events.material;

import com.tencent.oscar.model.MovieStyle;

/**
 * Style of the material of a feed to play along with.
 */
public class FeedMovieInfoEvent {

    public MovieStyle movieStyle;

    public boolean succeed;

    public FeedMovieInfoEvent(MovieStyle movieStyle, boolean succeed) {
        this.movieStyle = movieStyle;
        this.succeed = succeed;
    }
}
