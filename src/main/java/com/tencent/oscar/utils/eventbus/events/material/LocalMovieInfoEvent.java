package com.tencent.oscar.utils.eventbus.events.material;

import com.tencent.oscar.model.MovieStyle;

/**
 * Style of a material already unpacked on this device.
 */
public class LocalMovieInfoEvent {

    public MovieStyle movieStyle;

    public boolean succeed;

    public LocalMovieInfoEvent(MovieStyle movieStyle, boolean succeed) {
        this.movieStyle = movieStyle;
        this.succeed = succeed;
    }
}
