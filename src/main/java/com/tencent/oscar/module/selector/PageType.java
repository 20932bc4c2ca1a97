package com.tencent.oscar.module.selector;

/**
 * The pages of the local album; the ordinal is saved when the album closes.
 */
public enum PageType {
    /** The newest videos of every album. */
    PAGE_RECENT,
    /** The list of albums. */
    PAGE_ALBUM_LIST,
    /** The videos of one album. */
    PAGE_SINGLE_ALBUM
}
