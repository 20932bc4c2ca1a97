package com.tencent.oscar.module.material;

import CALNEBEX.stMetaFeed;

/**
 * Told which of the friends' feeds in the grid header was tapped, with its position.
 */
public interface FriendsFeedClickListener {
    void onFeedClick(stMetaFeed feed, int position);
}
