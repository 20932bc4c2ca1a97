/*
 * Applies one DiscoveryPageResponse to DiscoveryGridFragment for the action given when the request
 * was sent: 0 initial, 1 load more, 2 refresh. It writes paging state straight into the fragment's
 * fields. It stores non-empty first pages in RawDataCache for the next initial load, then hands
 * the feeds to updateFeeds.
 */
package com.tencent.oscar.module.discovery.ui;

import CALNEBEX.stMetaFeed;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.response.DiscoveryPageResponse;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;
import java.util.HashMap;

class DiscoveryPageCallback implements Callback<DiscoveryPageResponse> {

    private static final String TAG = "DiscoveryGridFragment";

    final DiscoveryGridFragment fragment;
    final int action;

    DiscoveryPageCallback(DiscoveryGridFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void accept(DiscoveryPageResponse event) {
        Logger.info(TAG, "GetDiscoveryPageDataResponseEvent");
        // Stale replies from an earlier request are dropped without touching isLoading.
        if (fragment.pendingRequestId != event.requestId) return;
        fragment.isLoading = false;
        if (event.response == null) {
            fragment.viewModel.setRefreshing(false);
            return;
        }
        if (action == 0 || action == 2) {
            // Only first-page replies are stored, under the key loadFeedList reads.
            if (!ListUtils.isEmpty(event.response.feeds)) {
                RawDataCache.getInstance().put(String.format("KEY_DISCOVERY_%d_%s", fragment.feedType, fragment.feedListId), event.response.toByteArray());
            }
            // Header data is applied on a refresh, or on the initial load of feed type 100, and
            // only when a header view exists.
            if ((action == 0 && fragment.feedType == 100) || action == 2) {
                if (fragment.viewModel.getHeaderView() != null) {
                    fragment.viewModel.initHeader();
                    fragment.viewModel.getHeaderView().setMetaOpdataList(event.response.ops);
                    fragment.viewModel.getHeaderView().setMetaPersonList(event.response.usersOnChart);
                }
            }
        }
        // Cursor and finished flag are written before updateFeeds so that cacheLastFeed sees the
        // new isFinished; they are written even when the reply is not a success.
        fragment.attachInfo = event.response.attach_info;
        fragment.isFinished = event.response.is_finished;
        Logger.info(TAG, "feedlist: " + event.response.feeds);
        if (event.isSuccess) {
            ArrayList<stMetaFeed> received = event.response.feeds;
            ArrayList<stMetaFeed> feeds;
            // Null feeds or follow info become empty collections, because updateFeeds calls addAll
            // and putAll on them.
            if (received == null) feeds = new ArrayList<>();
            else feeds = received;
            fragment.updateFeeds(action, feeds, event.response.followinfo == null ? new HashMap<>() : event.response.followinfo);
        } else {
            fragment.updateEmptyState();
        }
        fragment.viewModel.setRefreshing(false);
        // Any non-null reply ends onTabShown's automatic loading.
        fragment.needsInitialLoad = false;
    }
}
