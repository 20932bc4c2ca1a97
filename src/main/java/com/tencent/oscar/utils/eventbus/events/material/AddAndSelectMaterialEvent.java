package com.tencent.oscar.utils.eventbus.events.material;

import com.tencent.oscar.model.MovieStyle;

/**
 * A material to add to the strip and select; data carries the parsed style and its material.
 */
public class AddAndSelectMaterialEvent {

    public MovieStyle data;

    public boolean succeed;

    /** The same style, as the actor screen reads it. */
    public MovieStyle style;

    public AddAndSelectMaterialEvent(MovieStyle data, boolean succeed) {
        this.data = data;
        this.succeed = succeed;
        this.style = data;
    }
}
