package com.tencent.oscar.model;

/**
 * The style of a movie material; it holds the same as MaterialStyle (and its nested Thumb,
 * Character, Stamp and Wording), so a loaded style serves either kind of screen.
 */
public class MovieStyle extends MaterialStyle {
}
