package com.tencent.oscar.utils;

import CALNEBEX.stMetaFeed;

/**
 * Contains utilities for working with flags and masks in {@link stMetaFeed}.
 *
 * @see stMetaFeed#mask
 * @see stMetaFeed#rich_flag
 */

public class FeedFlags {

    /**
     * mask & 1 yields only 0 or 1, so comparing with 1 is a valid bit test.
     */
    public static boolean isMaskBit0Set(stMetaFeed feed) {
        return (feed.mask & 1) == 1;
    }

    public static boolean isRichFlagBit0Set(stMetaFeed feed) {
        return (feed.rich_flag & 1) == 1;
    }

    public static boolean isRichFlagBit1Set(stMetaFeed feed) {
        // Shifting before masking yields exactly 0 or 1. (rich_flag & 2) == 1 would never hold.
        return (feed.rich_flag >> 1 & 1) == 1;
    }
}
