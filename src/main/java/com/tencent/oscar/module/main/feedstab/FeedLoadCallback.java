/*
 * Delivers one feed-list response to a FeedGridFragment for the load mode it was created with. It
 * drops responses that are not for the owner's latest request and clears the loading flag. For
 * some feed types it caches first pages. It then stores the cursor and finished flag and applies
 * the feeds if the response succeeded.
 */
package com.tencent.oscar.module.main.feedstab;

import CALNEBEX.stMetaFeed;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.response.feed.GetFeedListResponse;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;
import java.util.HashMap;

class FeedLoadCallback implements Callback<GetFeedListResponse> {
    final FeedGridFragment owner;
    final int mode;

    FeedLoadCallback(FeedGridFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void accept(GetFeedListResponse rsp) {
        // A stale response returns here and leaves loading untouched; only the latest request's
        // response clears it.
        if (owner.requestId != rsp.requestId) {
            return;
        }

        owner.loading = false;

        // With no body, loading is cleared but the cursor, finished flag and grid stay as they
        // are.
        if (rsp.response == null) {
            return;
        }

        // 总是优先返回缓存中的数据，网络回来后再修正显示，需要记录最新的数据
        if ((owner.feedType == 200 || owner.feedType == 100 || owner.feedType == 900 || owner.feedType == 1000)
                && (mode == 0 || mode == 2)
                && !ListUtils.isEmpty(rsp.response.feeds)) {
            // Only first loads and refreshes of types 100, 200, 900 and 1000 are cached, under the
            // key that loadFeeds reads.
            RawDataCache.getInstance().put(String.format("KEY_FEED_GIRD_PREFIX_%d_%s", owner.feedType, owner.feedListId), rsp.response.toByteArray());
        }

        // Set before applyFeedResult so cacheTrailingFeed sees the new finished flag. These two
        // values are updated even when isSuccess is false.
        owner.attachInfo = rsp.response.attach_info;
        owner.finished = rsp.response.is_finished;
        if (rsp.isSuccess) {
            owner.applyFeedResult(mode, rsp.response.feeds == null ? new ArrayList<stMetaFeed>() : rsp.response.feeds,
                    rsp.response.followinfo == null ? new HashMap<String, Integer>() : rsp.response.followinfo);
        }
    }
}
